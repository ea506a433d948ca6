package com.velvatra.avenger.loader;

import android.content.Context;
import android.os.Build;

import com.velvatra.avenger.loader.net.AvengerNetManager;
import com.velvatra.avenger.loader.net.PatchApiInfo;
import com.velvatra.avenger.loader.operation.LocalPatchOperation;
import com.velvatra.avenger.loader.operation.PatchOperationTask;
import com.velvatra.avenger.loader.tools.LoaderService;

import java.util.Arrays;

/**
 * The patch loader's entry: at start it applies the patches kept on the device, then asks the
 * patch server for this version's list; patch info pushed later goes through the same update.
 * Patches are built per CPU word size, so only components of the device's ABI are taken.
 */
public class AvengerService {

    public enum ABI {
        ARM32, ARM64, UNKNOWN
    }

    public enum AppType {
        XXQ("xxq"),
        Error("");

        public final String appId;

        AppType(String appId) {
            this.appId = appId;
        }
    }

    public static ABI cpuAbi = detectAbi();

    private AvengerService() {
    }

    public static AvengerService getInstance() {
        return Inner.sInstance;
    }

    public void loadPatch(Context context, AppType appType) {
        AvengerNetManager.getInstance().mAppType = appType;
        LoaderService.getInstance().runOperationExecute(new PatchOperationTask(context, new LocalPatchOperation()));
        AvengerNetManager.getInstance().requestPatchInfo(context);
    }

    public void updatePatchInfo(Context context, PatchApiInfo patchApiInfo) {
        AvengerNetManager.getInstance().updatePatchInfo(context, patchApiInfo);
    }

    private static ABI detectAbi() {
        String[] abis = Build.SUPPORTED_ABIS == null ? new String[0] : Build.SUPPORTED_ABIS;
        if (Arrays.asList(abis).contains("arm64-v8a")) {
            return ABI.ARM64;
        }
        if (Arrays.asList(abis).contains("armeabi-v7a") || Arrays.asList(abis).contains("armeabi")) {
            return ABI.ARM32;
        }
        return ABI.UNKNOWN;
    }

    private static class Inner {
        private static final AvengerService sInstance = new AvengerService();
    }
}
