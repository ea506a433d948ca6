/*
 * Holds a component's layout values (size, a nested Margin, alignment, a parent type string and an
 * ExtData) and moves them across an Android Parcel. writeToParcel and Creator.createFromParcel
 * must stay in lockstep. Nullable scalars and ext go out as an int presence flag followed by the
 * value, while margin is written inline because it cannot be null. Each overridden method first
 * asks PatchDispatcher, and when the result is supported it returns that result and skips its own
 * body. Otherwise paired AppMethodBeat i/o calls with one number bracket every exit.
 */
package com.ixrovio.briralio.entity

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * @desc 组件layout配置
 */
data class ComponentLayout(
    var width: Float? = 0.0f,
    var height: Float? = 0.0f,
    var margin: Margin = Margin(),
    var alignment: Int? = 0,
    var parentType: String? = "",
    var ext: ExtData? = ExtData()
) : Parcelable {

    class Creator : Parcelable.Creator<ComponentLayout> {
        override fun createFromParcel(parcel: Parcel): ComponentLayout {
            val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 6481, 0);
            if(patch.isSupported) { return patch.result as ComponentLayout; }
            // Arguments are evaluated left to right, so the reads happen in exactly the order
            // writeToParcel wrote them. parentType has no flag because Parcel.readString returns
            // null for a string written as null.
            AppMethodBeat.i(36605);
            // nullable fields are preceded by a presence flag
            val componentLayout = ComponentLayout(
                if (parcel.readInt() != 0) parcel.readFloat() else null,
                if (parcel.readInt() != 0) parcel.readFloat() else null,
                Margin.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) ExtData.CREATOR.createFromParcel(parcel) else null
            );
            AppMethodBeat.o(36605);
            return componentLayout;
        }

        /**
         * Required by Parcelable.Creator; it returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<ComponentLayout?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        const val TYPE_COMMON = "common_panel"
        const val TYPE_BASEMENT = "basement_panel"
        const val TYPE_PENDANT = "pendant_panel"

        @JvmField
        val CREATOR: Parcelable.Creator<ComponentLayout> = Creator()
    }

    /**
     * 0 declares that the flattened form holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Replaces the data class equality, checking the same fields in declaration order and
     * returning false at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 6482, 4);
        if(patch.isSupported) { return patch.result as Boolean; }
        AppMethodBeat.i(36670);
        if (this === other){
            AppMethodBeat.o(36670);
            return true;
        } 
        if (other !is ComponentLayout) {
            AppMethodBeat.o(36670);
            return false;
        } 

        // Casting to Any? compares through Float.equals rather than IEEE comparison, so NaN equals
        // NaN and 0.0f differs from -0.0f. This keeps equals consistent with hashCode.
        if ((width as Any?) != other.width) {
            AppMethodBeat.o(36670);
            return false;
        } 
        if ((height as Any?) != other.height) {
            AppMethodBeat.o(36670);
            return false;
        } 
        if (margin != other.margin) {
            AppMethodBeat.o(36670);
            return false;
        } 
        if (alignment != other.alignment) {
            AppMethodBeat.o(36670);
            return false;
        } 
        if (parentType != other.parentType) {
            AppMethodBeat.o(36670);
            return false;
        } 
        if (ext != other.ext) {
            AppMethodBeat.o(36670);
            return false;
        } 
        AppMethodBeat.o(36670);
        return true;
    }

    /**
     * Hashes exactly the fields equals compares, in the same order, so equal objects get equal
     * hashes. Each step multiplies by 31, and a null field contributes 0.
     */
    override fun hashCode(): Int {
        val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6482, 3);
        if(patch.isSupported) { return patch.result as Int; }
        AppMethodBeat.i(36667);
        var result = width?.hashCode() ?: 0;
        result = 31 * result + (height?.hashCode() ?: 0);
        result = 31 * result + margin.hashCode();
        result = 31 * result + (alignment?.hashCode() ?: 0);
        result = 31 * result + (parentType?.hashCode() ?: 0);
        result = 31 * result + (ext?.hashCode() ?: 0);
        AppMethodBeat.o(36667);
        return result;
    }

    override fun toString(): String {
        val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6482, 2);
        if(patch.isSupported) { return patch.result as String; }
        AppMethodBeat.i(36665);
        val componentLayout = "ComponentLayout(width=$width, height=$height, margin=$margin, " + 
        "alignment=$alignment, parentType=$parentType, ext=$ext)";
        AppMethodBeat.o(36665);
        return componentLayout;
    }

    /**
     * The write order (width, height, margin, alignment, parentType, ext) must match
     * createFromParcel. For example, the default instance writes 1 and 0.0f twice, then Margin's
     * eight ints, then 1 and 0, the empty string, and finally 1 followed by ExtData's 1 and 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val patch: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(parcel, flags), this, false, 6482, 5);
        if(patch.isSupported) { return; }
        AppMethodBeat.i(36673);
        if (width != null) {
            parcel.writeInt(1);
            parcel.writeFloat(width!!);
        } else {
            parcel.writeInt(0);
        }
        if (height != null) {
            parcel.writeInt(1);
            parcel.writeFloat(height!!);
        } else {
            parcel.writeInt(0);
        }
        // margin is non-null, so it gets no flag and createFromParcel reads it unconditionally.
        margin.writeToParcel(parcel, 0);
        if (alignment != null) {
            parcel.writeInt(1);
            parcel.writeInt(alignment!!);
        } else {
            parcel.writeInt(0);
        }
        parcel.writeString(parentType);
        if (ext != null) {
            parcel.writeInt(1);
            ext!!.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
        AppMethodBeat.o(36673);
    }

}
