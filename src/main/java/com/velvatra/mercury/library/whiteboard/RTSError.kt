package com.velvatra.mercury.library.whiteboard

/**
 * whiteboard error info
 */
data class RTSError(val code: Int, val message: String)
