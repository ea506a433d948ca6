/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose servers cannot be had: works locally, in-process. */
package com.netease.nimlib.sdk;

import com.netease.nimlib.LocalChatRoom;
import com.netease.nimlib.LocalServer;

public final class NIMClient {
    private NIMClient() {
    }

    public static void initSDK() {
    }

    public static StatusCode getStatus() {
        return LocalServer.INSTANCE.getStatus();
    }

    public static <T> T getService(Class<T> service) {
        if (service.isInstance(LocalServer.INSTANCE)) {
            return service.cast(LocalServer.INSTANCE);
        }
        if (service.isInstance(LocalChatRoom.INSTANCE)) {
            return service.cast(LocalChatRoom.INSTANCE);
        }
        throw new IllegalArgumentException("no such service: " + service.getName());
    }

    private static SDKOptions options;

    /** Takes the app's settings at start; the local server needs no key, so only they are kept. */
    public static void config(android.content.Context context, com.netease.nimlib.sdk.auth.LoginInfo loginInfo, SDKOptions sdkOptions) {
        options = sdkOptions;
    }
}
