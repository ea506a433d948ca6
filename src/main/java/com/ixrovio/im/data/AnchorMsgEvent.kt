package com.ixrovio.im.data

/**
 * Tells the anchor message screen of a change to an invitation it lists: action 102 is a page's
 * answer to a live invitation, with status 1 agreed, 2 refused.
 */
class AnchorMsgEvent(val action: Int) {
    var status: Int = 0
}
