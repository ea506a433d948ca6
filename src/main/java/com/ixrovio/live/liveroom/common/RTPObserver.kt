/*
 * Declares callbacks for the voice link (RTP) messages, one method per message class. Because no
 * method has a default body, each implementer must handle all eight, even if it ignores some.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.im.msg.RTPHangupMessage
import com.ixrovio.baselive.im.msg.RTPJoinSuccessMessage
import com.ixrovio.baselive.im.msg.RTPRequestAnchorMessage
import com.ixrovio.baselive.im.msg.RTPRequestCancelUserMessage
import com.ixrovio.baselive.im.msg.RTPRequestIgnoreAnchorMessage
import com.ixrovio.baselive.im.msg.RTPRequestIgnoreUserMessage
import com.ixrovio.baselive.im.msg.RTPRequestUserMessage
import com.ixrovio.baselive.im.msg.RTPWarningMessage

/** Hears the room's voice link (RTP) messages. */
interface RTPObserver {
    /**
     * Requests, cancels and ignores arrive as separate message classes for the user side and the
     * anchor side, so an implementer tells the sides apart by which method fires.
     */
    fun onUserRequest(requestMessage: RTPRequestUserMessage)
    fun onAnchorRequest(requestMessage: RTPRequestAnchorMessage)
    fun onUserCancel(cancelMessage: RTPRequestCancelUserMessage)
    fun onAnchorIgnore(ignoreMessage: RTPRequestIgnoreAnchorMessage)
    fun onUserIgnore(ignoreMessage: RTPRequestIgnoreUserMessage)
    fun onJoinSuccess(successMessage: RTPJoinSuccessMessage)
    fun onHangup(hangupMessage: RTPHangupMessage)
    /**
     * Warnings have their own method and message class, apart from hangup.
     */
    fun onWarning(warningMessage: RTPWarningMessage)
}
