/*
 * Carries the configuration handed to a live room on entry (a game list result, a gift config and
 * an account) and lets it cross process or component boundaries as a Parcelable. Each overridden
 * method first asks PatchDispatcher; when the returned proxy is supported, its result replaces the
 * method body. Otherwise the body runs between matching AppMethodBeat.i and AppMethodBeat.o calls.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftConfig
import com.ixrovio.userinfo.bean.AccountInfo
import com.velvatra.avenger.base.PatchDispatcher

data class LiveEnterConfig(
    /**
     * 游戏列表
     */
    var gameListResult: GameData? = null,

    /**
     * 进入时礼物
     */
    var giftEnter: GiftConfig? = null,

    var enterAccount: AccountInfo? = null

) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveEnterConfig> = Creator()
    }

    class Creator : Parcelable.Creator<LiveEnterConfig> {
        override fun newArray(size: Int): Array<LiveEnterConfig?> {
            return arrayOfNulls(size)
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, so changing one side
         * without the other misaligns every later field.
         */
        override fun createFromParcel(parcel: Parcel): LiveEnterConfig {
            // A supported proxy returns its own instance and nothing is read from the parcel.
            val proxy = PatchDispatcher.dispatch(arrayOf<Any?>(parcel), this, false, 3145, 0)
            if (proxy.isSupported) {
                return proxy.result as LiveEnterConfig
            }
            // A leading int of 0 means the field was null and no body follows; for example, a null
            // gameListResult writes 0, so this reads 0 and yields null.
            AppMethodBeat.i(22777); val result = LiveEnterConfig(
                if (parcel.readInt() != 0) GameData.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) GiftConfig.CREATOR.createFromParcel(parcel) else null,
                parcel.readParcelable(LiveEnterConfig::class.java.classLoader)
            ); AppMethodBeat.o(22777);return result
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A supported dispatch returns before anything is written to the parcel.
        if (PatchDispatcher.dispatch(arrayOf<Any>(parcel, Integer.valueOf(flags)), this, false, 3146, 4).isSupported) {
            return
        }
        AppMethodBeat.i(22828)
        // Writes a presence int (1 or 0) before each nullable body so the reader knows whether a
        // body follows.
        gameListResult?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        giftEnter?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        // enterAccount is written without a presence int; readParcelable on the other side uses
        // this class's class loader.
        parcel.writeParcelable(enterAccount, flags)
        AppMethodBeat.o(22828)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 3146, 3)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        AppMethodBeat.i(22824)
        // Identical references skip the field checks; each return path calls AppMethodBeat.o
        // first.
        if (this !== other) {
            if (other !is LiveEnterConfig) {
                AppMethodBeat.o(22824)
                return false
            }
            if (this.gameListResult != other.gameListResult
                || this.giftEnter != other.giftEnter
                || this.enterAccount != other.enterAccount
            ) {
                AppMethodBeat.o(22824)
                return false
            }
        }
        AppMethodBeat.o(22824)
        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchDispatcher.dispatch(emptyArray(), this, false, 3146, 2)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        AppMethodBeat.i(22821)
        // Combines the field hashes with 31 and uses 0 for nulls; with all three null the result
        // is 0, and with only enterAccount set it equals that account's hash.
        var result = gameListResult?.hashCode() ?: 0
        result = 31 * result + (giftEnter?.hashCode() ?: 0)
        result = 31 * result + (enterAccount?.hashCode() ?: 0)
        AppMethodBeat.o(22821)
        return result
    }

    override fun toString(): String {
        val proxy = PatchDispatcher.dispatch(emptyArray(), this, false, 3146, 1)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        AppMethodBeat.i(22818)
        val description = "LiveEnterConfig(gameListResult=$gameListResult, giftEnter=$giftEnter, enterAccount=$enterAccount)"
        AppMethodBeat.o(22818)
        return description
    }

}
