// Stand-in for Tencent's live SDK (not served by the registry): a live player's settings, kept.
package com.tencent.rtmp;

/**
 * Settings are only stored; the TXLivePlayer here never reads them, whereas the SDK's player uses
 * them for caching and reconnecting.
 */
public class TXLivePlayConfig {
    public float cacheTime = 5f;
    public boolean autoAdjustCacheTime = true;
    public float maxAutoAdjustCacheTime = 5f;
    public float minAutoAdjustCacheTime = 1f;
    public int connectRetryCount = 3;
    public int connectRetryInterval = 3;
    public boolean enableAEC;
    public boolean enableMessage;
    public boolean enableMetaData;
    public int videoBlockThreshold = 800;

    public void setCacheTime(float time) {
        cacheTime = time;
    }

    public void setAutoAdjustCacheTime(boolean auto) {
        autoAdjustCacheTime = auto;
    }

    public void setMaxAutoAdjustCacheTime(float time) {
        maxAutoAdjustCacheTime = time;
    }

    public void setMinAutoAdjustCacheTime(float time) {
        minAutoAdjustCacheTime = time;
    }

    public void setConnectRetryCount(int count) {
        connectRetryCount = count;
    }

    public void setConnectRetryInterval(int interval) {
        connectRetryInterval = interval;
    }

    public void enableAEC(boolean enable) {
        enableAEC = enable;
    }

    public void setEnableMessage(boolean enable) {
        enableMessage = enable;
    }

    public void setEnableMetaData(boolean enable) {
        enableMetaData = enable;
    }

    public void setVideoBlockThreshold(int ms) {
        videoBlockThreshold = ms;
    }
}
