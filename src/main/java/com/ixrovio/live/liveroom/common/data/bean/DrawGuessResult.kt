/*
 * Carries a nullable Boolean verdict and a nullable string across a Parcel. Parcel has no
 * nullable-boolean slot, so the Boolean is encoded as a presence flag followed by a value int.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * The defaults apply only when an argument is omitted; an explicit null is kept and round-trips as
 * null.
 */
class DrawGuessResult(
    val answerRight: Boolean? = true,
    val encryptedAnswer: String? = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AppMethodBeat.i(21430)
        // 先写入是否为空的标记，非空时再写入值
        answerRight?.also {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }
        parcel.writeString(encryptedAnswer)
        AppMethodBeat.o(21430)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DrawGuessResult> = Creator()
    }

    class Creator : Parcelable.Creator<DrawGuessResult> {
        override fun createFromParcel(parcel: Parcel): DrawGuessResult {
            AppMethodBeat.i(21423)
            // The flag is read first, and the value int is consumed only when the flag is
            // non-zero. This keeps the read count equal to the write count; reading an extra int
            // after a 0 flag would misalign encryptedAnswer.
            return DrawGuessResult(
                parcel.readInt().let {
                    if (it != 0)
                        parcel.readInt() != 0
                    else null
                },
                parcel.readString()
            ).also {
                AppMethodBeat.o(21423)
            }
        }

        override fun newArray(size: Int): Array<DrawGuessResult?> {
            return arrayOfNulls(size)
        }
    }
}
