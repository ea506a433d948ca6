/*
 * Holds a width, height and x/y position as four ints that can be passed through an Android
 * Parcel. writeToParcel and CREATOR.createFromParcel must use the same field order, and each
 * brackets its work with AppMethodBeat.i/o calls that share one id.
 */
package com.ixrovio.livecommon.link.widget

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat

data class AnimationPoint(
    val width: Int, val height: Int, val x: Int, val y: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnimationPoint) return false

        return width == other.width && height == other.height && x == other.x && y == other.y
    }

    /**
     * Folds the fields in declaration order with multiplier 31, so (1, 2, 3, 4) gives 1, 33, 1026,
     * 31810.
     */
    override fun hashCode(): Int {
        var result = width
        result = 31 * result + height
        result = 31 * result + x
        result = 31 * result + y
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(22101);
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(x)
        parcel.writeInt(y)
        AppMethodBeat.o(22101);
    }

    companion object CREATOR : Parcelable.Creator<AnimationPoint> {
        override fun createFromParcel(parcel: Parcel): AnimationPoint {
            AppMethodBeat.i(22097);
            // Arguments are evaluated left to right, so the reads match the width, height, x, y
            // write order.
            val animationPoint = AnimationPoint(
                parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt()
            )
            AppMethodBeat.o(22097);
            return animationPoint
        }

        override fun newArray(size: Int): Array<AnimationPoint?> {
            return arrayOfNulls(size)
        }
    }
}
