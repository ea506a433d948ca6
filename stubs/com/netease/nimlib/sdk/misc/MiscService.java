/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose servers cannot be had: works locally, in-process. */
package com.netease.nimlib.sdk.misc;

import com.netease.nimlib.sdk.InvocationFuture;

public interface MiscService {
    /** Log upload is an upload this stand-in doesn't make: it always fails. */
    InvocationFuture<String> getSdkLogUpload(boolean cut, String roomId, String message);
}
