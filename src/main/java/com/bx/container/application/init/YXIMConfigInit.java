/*
 * Configures the NIMClient messaging SDK in the init phase with SDKOptions built from login state,
 * API level and a storage path. buildNimOptions fills the options and calls getNimCacheDir for the
 * storage root. This module defines no shouldInit, so it runs under whatever the inherited
 * shouldInit decides.
 */
package com.bx.container.application.init;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.moduleinit.ModuleInit;
import com.velvatra.util.base.LogDevUtil;

import java.io.File;

public class YXIMConfigInit extends ModuleInit {

    @Override
    public void init(Application application) {
        AppMethodBeat.i(24793);
        // 以下代码必须在onCreate方法中完成
        NIMClient.config(application, null, buildNimOptions(application));
        AppMethodBeat.o(24793);
    }

    @Override
    public void delayInit(Application application) {

    }

    public final String getNimCacheDir(Context context) {
        AppMethodBeat.i(24801);
        String cacheDir2;
        // getExternalFilesDir is called twice. When it returns null, the internal files directory
        // is used instead.
        if (context.getExternalFilesDir("") != null) {
            cacheDir2 = context.getExternalFilesDir("").getAbsolutePath();
        } else {
            cacheDir2 = context.getFilesDir().getAbsolutePath();
        }
        // For example, ".../files" becomes ".../files/amumu/BxBase/nimAudio".
        cacheDir2 = cacheDir2 + File.separator + "amumu" + File.separator + "BxBase" +File.separator + "nimAudio";
        LogDevUtil.log("YXIMConfigInit cacheDir2 is: " + cacheDir2);
        AppMethodBeat.o(24801);
        return cacheDir2;
    }

    public final SDKOptions buildNimOptions(Context context) {
        AppMethodBeat.i(24795);
        SDKOptions options = new SDKOptions();
        // The key depends on the login state at config time; a later login does not change options
        // built here.
        options.appKey = EnvironmentService.getInstance().isLoggedIn() ? "YOUR_NIM_APP_KEY_1" : "YOUR_NIM_APP_KEY_2";
        options.asyncInitSDK = true;
        // 禁用SDK唤醒
        options.disableAwake = true;
        options.sessionReadAck = true;
        options.enableForegroundService = true;
        options.sdkStorageRootPath = getNimCacheDir(context);
        // 预加载聊天附件相关的图片和视频信息
        options.preloadAttach = true;
        // API 23 以下不提高SDK进程优先级
        if (Build.VERSION.SDK_INT < 23) {
            // Set only below API 23; on newer devices the option keeps its SDKOptions default.
            options.improveSDKProcessPriority = false;
        }
        AppMethodBeat.o(24795);
        return options;
    }

    @Override
    public String tag() {
        return "YXIMConfigInit";
    }
}
