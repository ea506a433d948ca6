package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcelable
import com.ixrovio.live.liveroom.common.data.bean.GsonParcelable
import com.ixrovio.live.liveroom.common.data.bean.gsonCreator

/**
 * A treasure box gift's effect: the diamonds in the box, the gifts it gave, and the reward text
 * (with whether it takes the prefix). Parcels as its JSON, as the other effects below.
 */
data class TreasureEffectInfo(
    var boxDiamond: Int? = null,
    var boxGifts: String? = null,
    var needPrefixDesc: Int? = null,
    var extraRewardDesc: String? = null
) : GsonParcelable() {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TreasureEffectInfo> = gsonCreator()
    }
}

/**
 * Where a gift's public-screen message leads: its rich text, the scheme and the scheme's type.
 */
data class GiftSchemeInfo(
    var rtf: String? = null,
    var schemeUrl: String? = null,
    var schemeType: Int? = null
) : GsonParcelable() {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftSchemeInfo> = gsonCreator()
    }
}

/**
 * How long a gift's flight across the screen takes, at least and at most (ms).
 */
data class GiftTrajectory(
    var durationMin: Long? = null,
    var durationMax: Long? = null
) : GsonParcelable() {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftTrajectory> = gsonCreator()
    }
}

/**
 * A gift's level progress bar: the level range, the percent filled and whether it sweeps.
 */
data class GiftProgressbar(
    var rangeLevel: Int? = null,
    var barPercent: Int? = null,
    var sweepFlag: Boolean? = null
) : GsonParcelable() {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftProgressbar> = gsonCreator()
    }
}

/**
 * A graffiti gift's drawing: the images by key and the route drawn with them.
 */
data class GraffitiEffectInfo(
    var graffitiImages: HashMap<String, String>? = null,
    var graffitiRoute: String? = null
) : GsonParcelable() {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GraffitiEffectInfo> = gsonCreator()
    }
}
