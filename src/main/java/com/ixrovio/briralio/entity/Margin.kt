/*
 * Stores four nullable insets (left, right, top and bottom), carried inside a ComponentLayout and
 * serialized with it. writeToParcel writes each side as an int presence flag followed, when set,
 * by its value. Creator.createFromParcel reads the sides back in the same left, right, top, bottom
 * order, so reordering either method corrupts every value after the change. equals, hashCode and
 * toString use the same four fields, and each first defers to PatchDispatcher, returning its
 * result when supported.
 */
package com.ixrovio.briralio.entity

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

data class Margin(
    var left: Int? = 0,
    var right: Int? = 0,
    var top: Int? = 0,
    var bottom: Int? = 0
) : Parcelable {

    class Creator : Parcelable.Creator<Margin> {
        override fun createFromParcel(parcel: Parcel): Margin {
            val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 6485, 0);
            if(patch.isSupported) { return patch.result as Margin; }
            AppMethodBeat.i(36705);
            // Each flag is read before its value. A null side leaves no value int, so the next
            // side's flag follows directly.
            val margin = Margin(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null
            );
            AppMethodBeat.o(36705);
            return margin;
        }

        override fun newArray(size: Int): Array<Margin?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Static field that Android and ComponentLayout's creator use to rebuild a Margin.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Margin> = Creator()
    }

    /**
     * 0 declares that the flattened data carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares sides in order and stops at the first difference. Null equals only null, so
     * Margin(null, 0, 0, 0) differs from Margin().
     */
    override fun equals(other: Any?): Boolean {
        val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 6486, 3);
        if(patch.isSupported) { return patch.result as Boolean; }
        AppMethodBeat.i(36736);
        if (this === other){
            AppMethodBeat.o(36736);
            return true;
        } 
        if (other !is Margin) {
            AppMethodBeat.o(36736);
            return false;
        } 

        if (left != other.left) {
            AppMethodBeat.o(36736);
            return false;
        } 
        if (right != other.right) {
            AppMethodBeat.o(36736);
            return false;
        } 
        if (top != other.top) {
            AppMethodBeat.o(36736);
            return false;
        } 
        if (bottom != other.bottom) {
            AppMethodBeat.o(36736);
            return false;
        } 
        AppMethodBeat.o(36736);
        return true;
    }

    /**
     * Folds the sides with a multiplier of 31. For example, Margin(1, 2, 3, 4) yields 1, then 33,
     * 1026 and finally 31810, and a null side adds 0 at its step.
     */
    override fun hashCode(): Int {
        val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6486, 2);
        if(patch.isSupported) { return patch.result as Int; }
        AppMethodBeat.i(36733);
        var result = left?.hashCode() ?: 0;
        result = 31 * result + (right?.hashCode() ?: 0);
        result = 31 * result + (top?.hashCode() ?: 0);
        result = 31 * result + (bottom?.hashCode() ?: 0);
        AppMethodBeat.o(36733);
        return result;
    }

    override fun toString(): String {
        val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6486, 1);
        if(patch.isSupported) { return patch.result as String; }
        AppMethodBeat.i(36729);
        val margin = "Margin(left=$left, right=$right, top=$top, " + 
        "bottom=$bottom)";
        AppMethodBeat.o(36729);
        return margin;
    }

    /**
     * The default Margin() writes eight ints, 1 and 0 four times, while a Margin with all sides
     * null writes just four zeros.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 6486, 4);
        if(patch.isSupported) { return; }
        AppMethodBeat.i(36741);
        if (left != null) {
            parcel.writeInt(1);
            parcel.writeInt(left!!);
        } else {
            parcel.writeInt(0);
        }
        if (right != null) {
            parcel.writeInt(1);
            parcel.writeInt(right!!);
        } else {
            parcel.writeInt(0);
        }
        if (top != null) {
            parcel.writeInt(1);
            parcel.writeInt(top!!);
        } else {
            parcel.writeInt(0);
        }
        if (bottom != null) {
            parcel.writeInt(1);
            parcel.writeInt(bottom!!);
        } else {
            parcel.writeInt(0);
        }
        AppMethodBeat.o(36741);
    }

}
