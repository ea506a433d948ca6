package com.velvatra.android.audioservice;

/**
 * What a caller asks of a running audio session.
 */
public enum ActionType {
    CLOSE,
    FLOATWINDOW_SHOW,
    PAUSE_ALL,
    RESUME_ALL,
    PAUSE_AUDIO,
    RESUME_AUDIO
}
