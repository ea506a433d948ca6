/*
 * Extends IAudioSession with a setter for an action result listener.
 */
package com.velvatra.android.audioservice;

public interface IAudioSessionV2 extends IAudioSession {

    void setResultListener(IAudioSessionActionResult resultListener);

}
