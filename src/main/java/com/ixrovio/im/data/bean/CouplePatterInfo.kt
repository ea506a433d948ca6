package com.ixrovio.im.data.bean

/**
 * The pattern data of a couple (show of love) message: the business it names, its card (image,
 * title, content) and the pages it links to for its sender and its receiver.
 */
class CouplePatterInfo : PatternInfo() {
    var businessName: String? = null
    var image: String? = null
    var title: String? = null
    var content: String? = null
    var linkUrl: String? = null
    var fromLinkUrl: String? = null
}
