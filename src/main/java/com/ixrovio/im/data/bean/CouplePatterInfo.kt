package com.ixrovio.im.data.bean

/** The pattern data of a couple (show of love) message: the business it names. */
class CouplePatterInfo {
    var businessName: String? = null
}
