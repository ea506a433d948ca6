package com.velvatra.android.audioservice;

/**
 * An action asked of an audio session, and where the session answers it: code 0 when done,
 * another code with a message when not.
 */
public interface IAudioSessionActionResult {
    ActionType getActionType();

    void onResult(int code, String message);

    /** Who asks; null when the caller doesn't say. */
    default String getSource() {
        return null;
    }

    /** The session the action is meant for; null for whichever runs. */
    default String getSessionId() {
        return null;
    }

    /** What the action carries beside its type; null when nothing. */
    default String getExtra() {
        return null;
    }
}
