/*
 * Wraps one nullable index so it can travel inside a ComponentLayout parcel and be compared or
 * hashed. writeToParcel emits an int presence flag and, when index is set, the value.
 * Creator.createFromParcel reads them back in that order, turning a zero flag into null. Each
 * method defers to PatchDispatcher first and returns the patched result when supported, with
 * matching AppMethodBeat i/o calls around every other exit.
 */
package com.ixrovio.briralio.entity

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

data class ExtData(
    var index: Int? = 0
) : Parcelable {

    class Creator : Parcelable.Creator<ExtData> {
        override fun createFromParcel(parcel: Parcel): ExtData {
            val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 6483, 0);
            if(patch.isSupported) { return patch.result as ExtData; }
            AppMethodBeat.i(36677);
            // A zero flag is read as null and no value int is consumed, keeping the parcel
            // position aligned with what writeToParcel wrote.
            val extData = ExtData(
                if (parcel.readInt() != 0) parcel.readInt() else null
            );
            AppMethodBeat.o(36677);
            return extData;
        }

        override fun newArray(size: Int): Array<ExtData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Static CREATOR field used by Android to unparcel ExtData, and called directly by
         * ComponentLayout's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ExtData> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 6484, 3);
        if(patch.isSupported) { return patch.result as Boolean; }
        AppMethodBeat.i(36693);
        if (this === other){
            AppMethodBeat.o(36693);
            return true;
        } 
        if (other !is ExtData) {
            AppMethodBeat.o(36693);
            return false;
        } 

        if (index != other.index) {
            AppMethodBeat.o(36693);
            return false;
        } 
        AppMethodBeat.o(36693);
        return true;
    }

    /**
     * Null and 0 both hash to 0, since Int.hashCode is the value itself. This is allowed because
     * equals still tells them apart.
     */
    override fun hashCode(): Int {
        val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6484, 2);
        if(patch.isSupported) { return patch.result as Int; }
        AppMethodBeat.i(36690);
        var result = index?.hashCode() ?: 0;
        AppMethodBeat.o(36690);
        return result;
    }

    override fun toString(): String {
        val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6484, 1);
        if(patch.isSupported) { return patch.result as String; }
        AppMethodBeat.i(36687);
        val extData = "ExtData(index=$index)";
        AppMethodBeat.o(36687);
        return extData;
    }

    /**
     * An index of 5 writes 1 then 5, while a null index writes only 0, so the record is two ints
     * or one.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 6484, 4);
        if(patch.isSupported) { return; }
        AppMethodBeat.i(36696);
        if (index != null) {
            parcel.writeInt(1);
            parcel.writeInt(index!!);
        } else {
            parcel.writeInt(0);
        }
        AppMethodBeat.o(36696);
    }

}
