// Stand-in for the Aliyun face verification SDK (com.aliyun.aliyunface), which the registry does not
// serve. No face check can run here: every verification ends as interrupted by the user (code
// 1003), never as passed. The meta info describes this device for the server's init call.
package com.aliyun.aliyunface.api;

import android.content.Context;
import android.os.Build;

import java.util.Map;

public class ZIMFacade {
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_INTERRUPTED = 1003;

    private static boolean installed;

    public static void install(Context context) {
        installed = true;
    }

    public static String getMetaInfos(Context context) {
        return "{\"deviceType\":\"android\",\"osVersion\":\"" + Build.VERSION.RELEASE
                + "\",\"deviceModel\":\"" + Build.MODEL + "\",\"installed\":" + installed + "}";
    }

    public void verify(String certifyId, boolean useMsgBox, Map<String, String> params, ZIMCallback callback) {
        ZIMResponse response = new ZIMResponse();
        response.code = CODE_INTERRUPTED;
        response.reason = "no face check ran";
        response.msg = certifyId;
        callback.response(response);
    }
}
