package com.velvatra.liveservice;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * LiveService forwards every call to the provider that ARouter registers for this interface.
 */
public interface ILiveService extends IProvider {

    void setLiveStatus(int status);

    boolean isMicEnabled();

    void setMicEnabled(boolean enabled);

    boolean isCameraEnabled();

    void setCameraEnabled(boolean enabled);

    boolean isSpeakerEnabled();

    int getLiveStatus();

    /** Whether the room may go on playing in a float window when it is left. */
    boolean isFloatWindowEnabled();
}
