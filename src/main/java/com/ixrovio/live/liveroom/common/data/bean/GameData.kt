/*
 * Holds the game tabs plus two URLs and a nullable voice-link flag. They are parcelled in a fixed
 * order: category count, each category, svgaUrl, gameGuideUrl, then the flag. dealGameListApi
 * wraps this object in GamesList and hands it to Provider before posting UpdateGamesEvent on the
 * default EventBus, so receivers of the event can look up the new list.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.entity.GamesList
import com.velvatra.avenger.base.PatchDispatcher

import org.greenrobot.eventbus.EventBus

data class GameData(var catGameList: List<GameCatBean>, var svgaUrl: String?, var gameGuideUrl: String?, var showVoiceLink: Boolean?) : Parcelable {


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GameData> {
            override fun createFromParcel(parcel: Parcel): GameData {
                AppMethodBeat.i(21873)
                // The flag is read as a presence int followed by a value int only when present.
                // For example, the ints 1,0 give false, 1,1 give true, and a lone 0 gives null.
                val data = GameData(MutableList(parcel.readInt()) { GameCatBean.CREATOR.createFromParcel(parcel) }, parcel.readString(), parcel.readString(), if (parcel.readInt() != 0) parcel.readInt() != 0 else null)
                AppMethodBeat.o(21873)
                return data
            }

            override fun newArray(size: Int): Array<GameData?> {
                return arrayOfNulls(size)
            }

        }
    }


    fun dealGameListApi() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3120, 0).isSupported) return
        AppMethodBeat.i(21874)


        Provider.instance.provide(GamesList(this))
        // A null showVoiceLink reaches the event as false.
        EventBus.getDefault().post(LiveEvent.UpdateGamesEvent(showVoiceLink = showVoiceLink ?: false))
        AppMethodBeat.o(21874)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // When the dispatcher reports the call as supported, nothing is written to the parcel.
        if (PatchDispatcher.dispatch(arrayOf(parcel, flags), this, false, 3120, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(21882)
        with(parcel) {
            writeInt(catGameList.size)
            catGameList.forEach {
                it.writeToParcel(this@with, 0)
            }
            writeString(svgaUrl)
            writeString(gameGuideUrl)
            // Null writes a single 0, while true or false write 1 followed by 1 or 0. CREATOR
            // relies on this two-step encoding to tell null apart from false.
            if (showVoiceLink != null) {
                writeInt(1)
                writeInt(if (showVoiceLink == true) 1 else 0)
            } else {
                writeInt(0)
            }
        }
        AppMethodBeat.o(21882)
    }
}
