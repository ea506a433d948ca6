package com.bx.baseim.constants;

/**
 * The kind of an audio or video chat: none yet (-1), an audio call (1) or a video call (2), as a
 * call's messages number them.
 */
public enum AVChatType {
    UNKNOWN(-1),
    AUDIO(1),
    VIDEO(2);

    private final int value;

    AVChatType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The kind of this number; UNKNOWN for any other. */
    public static AVChatType typeOfValue(int value) {
        for (AVChatType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
