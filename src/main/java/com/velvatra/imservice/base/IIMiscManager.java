/*
 * IM service operations, here the IM SDK log upload, whose String result comes back through the
 * callback.
 */
package com.velvatra.imservice.base;

import com.velvatra.imservice.sdk.RequestCallback;

public interface IIMiscManager {
    /**
     * 上传 IM SDK 日志
     */
    void getSdkLogUpload(boolean cut, String roomId, String uploadMsg, RequestCallback<String> callback);
}
