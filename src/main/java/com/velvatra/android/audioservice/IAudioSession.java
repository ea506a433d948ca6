/*
 * Describes an audio session by its id and type, and whether it is running.
 */
package com.velvatra.android.audioservice;

public interface IAudioSession {

    String getSessionId();

    String getSessionType();

    boolean isRunning();

}
