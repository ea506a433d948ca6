/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose servers cannot be had: the SDK's start settings. */
package com.netease.nimlib.sdk;

public class SDKOptions {
    public String appKey;
    public boolean asyncInitSDK;
    public boolean disableAwake;
    public boolean sessionReadAck;
    public boolean enableForegroundService;
    public String sdkStorageRootPath;
    public boolean preloadAttach;
    public boolean improveSDKProcessPriority = true;
}
