/*
 * Holds a message, a list of payment channels and an on/off flag, and sends them through a Parcel.
 * Each channel is a nested PayChannelType that writes and reads its own five fields. writeToParcel
 * writes msg, the channel count, each channel in turn, and finally enable as an int. The private
 * Parcel constructors read the values back in that same order, so the two sides must stay in step.
 * Each CREATOR and writeToParcel first calls PatchDispatcher and stops there when it reports the
 * call as supported; otherwise the work runs between AppMethodBeat i/o calls that share one id.
 */
package com.ixrovio.wallet.data.response

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

data class PayChannelConfig(

    var msg: String,

    var channels: MutableList<PayChannelType>,

    var enable: Boolean

) : Parcelable {

    private constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        // the channel count is written first, followed by each channel without null markers
        parcel.readInt().let { count ->
            ArrayList<PayChannelType>(count).apply {
                repeat(count) {
                    // Each call reads exactly the five values that one PayChannelType writes,
                    // which leaves the parcel positioned at the next channel or at enable.
                    add(PayChannelType.CREATOR.createFromParcel(parcel))
                }
            }
        },
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 2371, 6).isSupported) {
            return
        }
        AppMethodBeat.i(42002);
        parcel.writeString(msg)

        // The count must come before the channels because the constructor needs it to know how
        // many to read; for example, two channels give 2 followed by ten values.
        parcel.writeInt(channels.size)
        channels.forEach {
            // Every channel is written with flags 0, whatever flags were passed to this method.
            it.writeToParcel(parcel, 0)
        }

        parcel.writeInt(if (enable) 1 else 0)
        AppMethodBeat.o(42002);
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PayChannelConfig> {
        override fun createFromParcel(parcel: Parcel): PayChannelConfig {
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 2368, 0)
            if (patchResult.isSupported) {
                // When the dispatcher returns a supported result, it is cast and returned and the
                // parcel is not read here.
                return patchResult.result as PayChannelConfig
            }
            AppMethodBeat.i(41928);
            val payChannelConfig = PayChannelConfig(parcel);
            AppMethodBeat.o(41928);
            return payChannelConfig;
        }

        override fun newArray(size: Int): Array<PayChannelConfig?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A single payment option; its two booleans are written as 1 or 0 ints around the three
     * strings.
     */
    data class PayChannelType(

        var enable: Boolean,

        var payChannel: String,

        var icon: String,

        var name: String,

        var isSelect: Boolean

    ) : Parcelable {

        /**
         * Reads in the same order writeToParcel writes: enable, payChannel, icon, name, isSelect,
         * with null strings turned into empty ones.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt() != 0
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, flags), this, false, 2370, 7).isSupported) {
                return
            }
            AppMethodBeat.i(41963);
            parcel.writeInt(if (enable) 1 else 0)
            parcel.writeString(payChannel)
            parcel.writeString(icon)
            parcel.writeString(name)
            parcel.writeInt(if (isSelect) 1 else 0)
            AppMethodBeat.o(41963);
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<PayChannelType> {
            override fun createFromParcel(parcel: Parcel): PayChannelType {
                val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 2369, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as PayChannelType
                }
                AppMethodBeat.i(41932);
                val payChannelType = PayChannelType(parcel);
                AppMethodBeat.o(41932);
                return payChannelType;
            }

            override fun newArray(size: Int): Array<PayChannelType?> {
                return arrayOfNulls(size)
            }
        }

    }

}
