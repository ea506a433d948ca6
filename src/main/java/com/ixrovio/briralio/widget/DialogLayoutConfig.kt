/*
 * Holds layout settings for a dialog (content size, background alpha, modality, enter and exit
 * animation types, a style-loading flag) and carries them across Android Parcels. writeToParcel
 * and createFromParcel must keep the same field order, so adding or moving a property means
 * changing both. Most overridden methods first let PatchDispatcher supply the result.
 */
package com.ixrovio.briralio.widget

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * createFromParcel passes values to this constructor by position, so reordering these properties
 * would put parcel values into the wrong fields.
 */
data class DialogLayoutConfig(
        var contentWidth: Float = 0f,
        var contentHeight: Float = 0f,
        var bgAlpha: Float = 0f,
        var isModals: Boolean = false,
        var animEnterType: Int = ANIM_TYPE_BOTTOM_ENTER,
        var animOutType: Int = ANIM_TYPE_BOTTOM_OUT,
        var needLoadStyle: Boolean = true
) : Parcelable {

    companion object {
        /**
         * Enter types are even and each matching out type is the next odd number, with -1 for
         * none. The defaults are bottom enter (2) and bottom out (3).
         */
        const val ANIM_TYPE_NONE = -1
        const val ANIM_TYPE_TOP_ENTER = 0
        const val ANIM_TYPE_TOP_OUT = 1
        const val ANIM_TYPE_BOTTOM_ENTER = 2
        const val ANIM_TYPE_BOTTOM_OUT = 3
        const val ANIM_TYPE_CENTER_ENTER = 4
        const val ANIM_TYPE_CENTER_OUT = 5
        const val ANIM_TYPE_RIGHT_ENTER = 6
        const val ANIM_TYPE_RIGHT_OUT = 7

        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<DialogLayoutConfig> {
        override fun createFromParcel(parcel: Parcel): DialogLayoutConfig {
            val patchResult = PatchDispatcher.dispatch(arrayOf(parcel), this, false, 6525, 0)
            if (patchResult.isSupported) {
                return patchResult.result as DialogLayoutConfig
            }
            AppMethodBeat.i(37019);
            // Reads three floats and then four ints, matching writeToParcel. Any nonzero int
            // becomes true for the two flags.
            val dialogLayoutConfig = DialogLayoutConfig(
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0
            )
            AppMethodBeat.o(37019)
            return dialogLayoutConfig
        }

        override fun newArray(size: Int): Array<DialogLayoutConfig?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        // Zero means no file descriptors are among the written values.
        return 0
    }


    override fun equals(other: Any?): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(other), this, false, 6526, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(37081);
        if (this === other) {
            AppMethodBeat.o(37081)
            return true
        }
        if (other !is DialogLayoutConfig) {
            AppMethodBeat.o(37081)
            return false
        }

        // Float.compareTo orders totally, so NaN equals NaN and 0f differs from -0f, in line with
        // the Float.hashCode values used by hashCode.
        if (contentWidth.compareTo(other.contentWidth) != 0
                || contentHeight.compareTo(other.contentHeight) != 0
                || bgAlpha.compareTo(other.bgAlpha) != 0
                || isModals != other.isModals
                || animEnterType != other.animEnterType
                || animOutType != other.animOutType
                || needLoadStyle != other.needLoadStyle) {
            AppMethodBeat.o(37081)
            return false
        }

        AppMethodBeat.o(37081)
        return true
    }

    override fun hashCode(): Int {
        val patchResult = PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 6526, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(37079);
        // Combines the fields with multiplier 31, counting booleans as 1 or 0. For a default
        // config this gives 0, 0, 0, 0, then 2, then 31*2+3=65, then 31*65+1=2016.
        var result = contentWidth.hashCode()
        result = 31 * result + contentHeight.hashCode()
        result = 31 * result + bgAlpha.hashCode()
        result = 31 * result + (if (isModals) 1 else 0)
        result = 31 * result + animEnterType
        result = 31 * result + animOutType
        result = 31 * result + (if (needLoadStyle) 1 else 0)

        AppMethodBeat.o(37079)
        return result
    }

    override fun toString(): String {
        val patchResult = PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 6526, 1)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(37076);
        // AppMethodBeat.o runs inside also after the string is built, so the i/o pair completes
        // before returning.
        return "DialogLayoutConfig(contentWidth=$contentWidth, contentHeight=$contentHeight, bgAlpha=$bgAlpha, isModals=$isModals, animEnterType=$animEnterType, animOutType=$animOutType, needLoadStyle=$needLoadStyle)".also {
            AppMethodBeat.o(37076)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 6526, 4)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(37086);
        // Writes the floats first, then the ints, with each boolean stored as 1 or 0. flags is
        // used only by the dispatch.
        parcel.writeFloat(contentWidth)
        parcel.writeFloat(contentHeight)
        parcel.writeFloat(bgAlpha)
        parcel.writeInt(if (isModals) 1 else 0)
        parcel.writeInt(animEnterType)
        parcel.writeInt(animOutType)
        parcel.writeInt(if (needLoadStyle) 1 else 0)
        AppMethodBeat.o(37086)
    }

}
