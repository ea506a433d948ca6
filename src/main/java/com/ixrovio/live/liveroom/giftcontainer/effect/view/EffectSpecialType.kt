package com.ixrovio.live.liveroom.giftcontainer.effect.view

/**
 * How a gift's special effect plays: as an MP4 animation, or as the graffiti drawn with the gift.
 */
enum class EffectSpecialType {
    MP4,
    GRAFFITI
}
