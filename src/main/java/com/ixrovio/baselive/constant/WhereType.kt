package com.ixrovio.baselive.constant

/**
 * 进出房间的来源
 *
 * `typeDesc` names the source in the room's logs.
 */
enum class WhereType(val typeDesc: String) {
    DEFAULT("default"),
    NEXT("next"),
    PREV("prev"),
    SLIDE("slide")
}
