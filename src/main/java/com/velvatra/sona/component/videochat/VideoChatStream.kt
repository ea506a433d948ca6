package com.velvatra.sona.component.videochat

/**
 * A stream of a video chat: whose it is, and whether it is the user's own.
 */
data class VideoChatStream(val streamId: String, val userId: String?, val local: Boolean)
