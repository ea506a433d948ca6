/*
 * Configures the NetEase IM SDK at init time by handing NIMClient.config an SDKOptions built here,
 * with null as the second argument. buildOptions chooses the app key by environment, sets
 * disableAwake, sessionReadAck and preloadAttach, and takes its storage root from
 * getStorageRootPath, which prefers a directory from the amumu cache manager and falls back to the
 * app cache directory.
 */
package com.ixrovio.application.init;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.velvatra.android.amumu.cache2.CacheManager;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.moduleinit.ModuleInit;
import com.velvatra.util.base.LogDevUtil;

/**
 * class describe：网易云信配置初始化
 */
public class YXIMConfigInit extends ModuleInit {

    @Override
    public void init(Application app) {
        if (PatchDispatcher.dispatch(new Object[]{app}, this, false, 334, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(35605);
        NIMClient.config(app, null, buildOptions(app));
        AppMethodBeat.o(35605);
    }

    private SDKOptions buildOptions(Context context) {
        PatchResult apmPatchResult = PatchDispatcher.dispatch(new Object[]{context}, this, false, 334, 1);
        if (apmPatchResult.isSupported) {
            return (SDKOptions) apmPatchResult.result;
        }
        AppMethodBeat.i(35607);
        SDKOptions sdkOptions = new SDKOptions();
        // Release builds (isDebug false) get the first key and debug builds the second.
        sdkOptions.appKey = (!EnvironmentService.getInstance().isDebug() ? "YOUR_NIM_APP_KEY_1" : "YOUR_NIM_APP_KEY_2");
        sdkOptions.disableAwake = true;
        sdkOptions.sessionReadAck = true;

        //通过amumu缓存提供文件存储根路径
        sdkOptions.sdkStorageRootPath = getStorageRootPath(context);
        sdkOptions.preloadAttach = true;

        // Below Android 6.0 (API 23) the SDK is told not to raise its process priority; on newer
        // versions the option keeps its default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            sdkOptions.improveSDKProcessPriority = false;
        }

        AppMethodBeat.o(35607);
        return sdkOptions;
    }

    /**
     * 通过amumu获取文件存储路径，取不到时用Context.getCacheDir()代替
     */
    private String getStorageRootPath(Context context) {
        PatchResult apmPatchResult = PatchDispatcher.dispatch(new Object[]{context}, this, false, 334, 2);
        if (apmPatchResult.isSupported) {
            return (String) apmPatchResult.result;
        }
        AppMethodBeat.i(35609);
        String storageRootPath = null;
        try {
            // Any exception from the cache lookup, including a null cache, is caught and reported
            // through Soraka so the fallback below still runs.
            storageRootPath = CacheManager.getInstance().getCache(2, "BxBase", "nimAudio").getDirectory();
        } catch (Exception e) {
            e.printStackTrace();
            Soraka.INSTANCE.error("StorageRootPath", "crashPath", "storageRootPath==null", "e=" + e.getMessage());
        }
        // Covers both the null path left by the catch and an empty directory string; the fallback
        // is also reported, with the path used.
        if (TextUtils.isEmpty(storageRootPath)) {
            storageRootPath = context.getCacheDir().getAbsolutePath();
            Soraka.INSTANCE.error("StorageRootPath", "emptyPath", "amumu obtain filepath is empty,Context.getCacheDir() instead: " + storageRootPath);
        }
        LogDevUtil.log("YXIMConfigInit cacheDir is: " + storageRootPath);
        AppMethodBeat.o(35609);
        return storageRootPath;
    }

    @Override
    public void preInit(Application app) {

    }

    @Override
    public String tag() {
        return "YXIMConfigInit";
    }
}
