/*
 * Holds the effect settings attached to a gift in a live room and moves them across Android Parcel
 * boundaries. The write method and the nested Creator must read and write the same fields in the
 * same order, with the same encodings. A nullable field gets an int flag first (1 present, 0
 * null), then its value; a list gets the flag, a size, then each element. Both directions first
 * ask PatchDispatcher, and if its result isSupported they skip the normal code. The body is then
 * wrapped in matching AppMethodBeat.i/o calls that share one id per method.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcel
import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * Every property is nullable, so a null must survive the round trip; levelChanged and isCustomGift
 * default to false, but an explicit null still reads back as null.
 */
data class GiftTrickInfo(
    val mp4List: List<String>? = null,
    val md5List: List<String>? = null,
    val levelChanged: Boolean? = false,
    val stickerEffect: StickerEffectInfo? = null,
    val treasureEffect: TreasureEffectInfo? = null,
    val giftScheme: GiftSchemeInfo? = null,
    val giftTrajectory: GiftTrajectory? = null,
    val giftProgressbar: GiftProgressbar? = null,
    val giftBackground: GiftBackgroundInfo? = null,
    val md5: String? = null,
    val batchId: String? = null,
    val rocketEffect: List<RocketGiftInfo>? = null,
    val worldEffect: List<WorldGiftInfo>? = null,
    val graffitiEffect: GraffitiEffectInfo? = null,
    val isCustomGift: Boolean? = false,
    val customGiftEffect: GiftRewardMessage.CustomGiftEffect? = null,
    val firstTimeEffect: GiftRewardMessage.CustomGiftEffect? = null
) : Parcelable {

    /**
     * Returns 0 because no field written here carries file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // If the dispatcher reports isSupported, nothing is written to the parcel and the normal
        // encoding below is skipped.
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(parcel, flags),
                this,
                false,
                5233,
                4
            ).isSupported
        ) {
            return
        }
        // Paired with AppMethodBeat.o at the end under the same id, so every write between them
        // falls inside that span.
        AppMethodBeat.i(55544)
        parcel.writeStringList(mp4List)
        parcel.writeStringList(md5List)
        // A nullable Boolean takes two ints: true writes 1,1; false writes 1,0; null writes only
        // 0. The reader depends on this to tell null from false.
        levelChanged?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        // Each nested object is written in place with flags 0 after its presence flag, so its own
        // Creator must read back exactly what its writeToParcel wrote.
        stickerEffect?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        treasureEffect?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        giftScheme?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        giftTrajectory?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        giftProgressbar?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        giftBackground?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(md5)
        parcel.writeString(batchId)
        // For a list of two effects this writes 1, 2, then both effects in order; a null list
        // writes only 0. An empty list writes 1, 0.
        rocketEffect?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { effect ->
                effect.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
        worldEffect?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { effect ->
                effect.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
        graffitiEffect?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        isCustomGift?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        // The last two fields use writeParcelable, which records the class name and lets
        // readParcelable rebuild the right type.
        parcel.writeParcelable(customGiftEffect, flags)
        parcel.writeParcelable(firstTimeEffect, flags)
        AppMethodBeat.o(55544)
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any change to one side must be
     * mirrored here or every later field is misread.
     */
    class Creator : Parcelable.Creator<GiftTrickInfo> {
        override fun createFromParcel(parcel: Parcel): GiftTrickInfo {
            val patchProxyResult: PatchResult =
                PatchDispatcher.dispatch(arrayOf<Any>(parcel), this, false, 5232, 0)
            // When the dispatcher reports isSupported, its result is cast to GiftTrickInfo and
            // returned without reading the parcel.
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as GiftTrickInfo
            }
            AppMethodBeat.i(55537)
            val giftTrickInfo: GiftTrickInfo = GiftTrickInfo(
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                if (parcel.readInt() != 0) {
                    parcel.readInt() != 0
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    StickerEffectInfo.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    TreasureEffectInfo.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    GiftSchemeInfo.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    GiftTrajectory.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    GiftProgressbar.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    GiftBackgroundInfo.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    // After a nonzero flag, the size int sets both the capacity and how many
                    // RocketGiftInfo entries are read.
                    parcel.readInt().let { size ->
                        ArrayList<RocketGiftInfo>(size).apply {
                            repeat(size) {
                                add(RocketGiftInfo.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    // Same flag, size, then elements layout as rocketEffect, for WorldGiftInfo
                    // entries.
                    parcel.readInt().let { size ->
                        ArrayList<WorldGiftInfo>(size).apply {
                            repeat(size) {
                                add(WorldGiftInfo.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    GraffitiEffectInfo.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    // Decodes isCustomGift with the same two-int scheme as levelChanged.
                    parcel.readInt() != 0
                } else {
                    null
                },
                parcel.readParcelable(GiftTrickInfo::class.java.classLoader),
                parcel.readParcelable(GiftTrickInfo::class.java.classLoader)
            )
            // Closes the AppMethodBeat span before the built object is returned.
            AppMethodBeat.o(55537)
            return giftTrickInfo
        }

        /**
         * Returns an array of the given size in which every slot is null.
         */
        override fun newArray(i: Int): Array<GiftTrickInfo?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcel looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GiftTrickInfo> = Creator()
    }

}
