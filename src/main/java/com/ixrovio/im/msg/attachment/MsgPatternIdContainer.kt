package com.ixrovio.im.msg.attachment

/**
 * The pattern ids a custom message's "pattern" carries: the couple invitation, the emoticon, and the
 * customer service's message kinds.
 */
enum class MsgPatternIdContainer(val patternId: Int) {
    INVITE(1),
    EMOTICON(2),
    TEXT(101),
    PICTURE(102),
    AUDIO(103),
    VIDEO(104),
    POSITION(105),
    FILE(106),
    CUSTOM_LIST(107),
    CUSTOM_IMG_TXT(108),
    CUSTOM_EVALUATE(109)
}
