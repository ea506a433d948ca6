package com.ixrovio.baselive.constant

/**
 * 直播类型
 *
 * The server's live type: 0 a video live, 1 its replay, 2 an audio live, 3 its replay (the list
 * cards label types 1 and 3 as replays).
 */
enum class LiveType(val typeId: Int, val typeDesc: String) {
    AUDIO_LIVE(2, "audio"),
    VIDEO_LIVE(0, "video"),
    SeeYouLive(1, "video replay"),
    AoyouLive(3, "audio replay");

    val isVideo: Boolean
        get() = this == VIDEO_LIVE || this == SeeYouLive

    val isPlayBack: Boolean
        get() = this == SeeYouLive || this == AoyouLive

    val isLiving: Boolean
        get() = !isPlayBack

    companion object {
        /** The type of a server value; an unknown value is a video live. */
        @JvmStatic
        fun fromValue(value: Int): LiveType = values().firstOrNull { it.typeId == value } ?: VIDEO_LIVE
    }
}
