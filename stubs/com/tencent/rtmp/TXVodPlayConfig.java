// Stand-in for Tencent's live SDK (not served by the registry): a recorded player's settings, kept.
package com.tencent.rtmp;

public class TXVodPlayConfig {
    public int connectRetryCount = 3;
    public int connectRetryInterval = 3;
    public int maxCacheItems;
    public String cacheFolderPath;

    public void setConnectRetryCount(int count) {
        connectRetryCount = count;
    }

    public void setConnectRetryInterval(int interval) {
        connectRetryInterval = interval;
    }

    public void setMaxCacheItems(int items) {
        maxCacheItems = items;
    }

    public void setCacheFolderPath(String path) {
        cacheFolderPath = path;
    }
}
