/*
 * Holds one achievement entry and writes it into a Parcel in a fixed order: series name, series
 * type, name, icon, then the click flag. The nested Creator reads the same five values in the same
 * order, so adding or reordering a field means changing both methods together. Each method first
 * defers to PatchDispatcher and skips its own body when that reports isSupported.
 */
package com.ixrovio.usercenter.data.response

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

data class AchievementBaseVO(
        var seriesName: String?,
        var seriesType: Int,
        var name: String?,
        var icon: String?,
        var canClick: Boolean
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf(dest, flags), this, false, 831, 4).isSupported) return
        AppMethodBeat.i(50039);
        dest.writeString(seriesName)
        dest.writeInt(seriesType)
        dest.writeString(name)
        dest.writeString(icon)
        // canClick is written as an int, 1 or 0, and the reader turns any non-zero int back into
        // true.
        dest.writeInt(if (canClick) 1 else 0)
        AppMethodBeat.o(50039);
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AchievementBaseVO> {
        override fun createFromParcel(source: Parcel): AchievementBaseVO {
            val result = PatchDispatcher.dispatch(arrayOf(source), this, false, 830, 0)
            if (result.isSupported) return result.result as AchievementBaseVO
            AppMethodBeat.i(50025);
            // Kotlin evaluates these arguments left to right, which keeps the reads in the same
            // order as the writes.
            val achievementBaseVO = AchievementBaseVO(
                    source.readString(),
                    source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readInt() != 0
            )
            AppMethodBeat.o(50025);
            return achievementBaseVO
        }

        override fun newArray(size: Int): Array<AchievementBaseVO?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AchievementBaseVO>

        init {
            AppMethodBeat.i(50041);
            CREATOR = AchievementBaseVO.Creator()
            AppMethodBeat.o(50041);
        }
    }
}
