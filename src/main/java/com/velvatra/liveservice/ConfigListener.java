package com.velvatra.liveservice;

/**
 * Told by LiveService of each change of the live settings.
 */
public interface ConfigListener {

    void onLiveStatusChanged(int status);

    void onMicEnabledChanged(boolean enabled);

    void onCameraEnabledChanged(boolean enabled);
}
