package com.bx.baseim.constants;

/**
 * The kind of an audio or video chat: none yet, an audio call or a video call.
 */
public enum AVChatType {
    UNKNOWN,
    AUDIO,
    VIDEO
}
