package cn.tongdun.android.shell;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import cn.tongdun.android.shell.inter.FMCallback;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Tongdun device fingerprint SDK (not served by the registry; its profiling
 * server can't be had). It collects the device's own fields (package, model, Android id) into
 * a blackbox at once, reports SUCCESSFUL in {@link #mStatus} and hands the blackbox to the
 * callback; without a context it reports FAILED and an empty blackbox.
 */
public class FMAgent {
    public static final String ENV_PRODUCTION = "production";
    public static final String ENV_SANDBOX = "sandbox";

    public static final int STATUS_UNINIT = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_COLLECTING = 2;
    public static final int STATUS_PROFILING = 3;
    public static final int STATUS_SUCCESSFUL = 4;
    public static final int STATUS_FAILED = 5;

    public static volatile int mStatus = STATUS_UNINIT;

    public static void initWithCallback(Context context, String env, FMCallback callback) {
        mStatus = STATUS_COLLECTING;
        String blackbox = "";
        if (context == null) {
            mStatus = STATUS_FAILED;
        } else {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String fields = env + "|" + context.getPackageName() + "|" + Build.MODEL + "|" + androidId;
            blackbox = Base64.encodeToString(fields.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            mStatus = STATUS_SUCCESSFUL;
        }
        if (callback != null) {
            callback.onEvent(blackbox);
        }
    }
}
