package com.ixrovio.baselive.constant

/**
 * 进出房间的来源
 */
enum class WhereType {
    DEFAULT,
    NEXT,
    PREV,
    SLIDE
}
