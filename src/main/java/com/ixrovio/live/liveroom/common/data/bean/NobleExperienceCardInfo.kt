package com.ixrovio.live.liveroom.common.data.bean

/**
 * The result of using a noble experience card: the noble's picture and name, the note and the
 * button (text and scheme) of the reason dialog, and how many cards remain.
 */
data class NobleExperienceCardInfo(
    var pic: String? = null,
    var name: String? = null,
    var note: String? = null,
    var buttonText: String? = null,
    var scheme: String? = null,
    var remainingAmount: Int? = null
) : GsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = gsonCreator<NobleExperienceCardInfo>()
    }
}
