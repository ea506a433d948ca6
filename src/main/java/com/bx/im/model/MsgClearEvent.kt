package com.bx.im.model

/**
 * A session whose messages were cleared: the session list drops it.
 */
class MsgClearEvent(val sessionId: String?)
