/*
 * Sets up the AppLog analytics SDK once and keeps its user id and uid header in step with the
 * account service. init builds the SDK configuration, seeds the user id from the account data,
 * registers an account listener, and then starts collection explicitly. setUserUid, clearUserUid
 * and setHeader do nothing until init has set the shared initialized flag, so calls made before
 * init are dropped rather than queued.
 */
package com.elralix.volcengine;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.dianping.logan.Logan;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.LogDevUtil;

import org.json.JSONObject;

/**
 * 火山引擎追踪初始化
 */
public class VolcEngineTrackHelper {
    /**
     * Defaults to false, which makes init skip setup whenever DebugService reports a debug build;
     * set it to true before init to allow tracking there too.
     */
    public static boolean debugAllowed = false;
    /**
     * Set to true at the start of setup, before AppLog.init, and never cleared in this class;
     * every public setter checks it.
     */
    public static volatile boolean initialized = false;

    // 获取当前用户 uid，没有账号信息时返回空串
    public static String getCurrentUid() {
        AppMethodBeat.i(18473); //AppMethodBeat_ID = 0x4829
        String readUidFromAccount = readUidFromAccount();
        AppMethodBeat.o(18473);
        return readUidFromAccount;
    }

    // 从账号系统中解析 uid
    public static String readUidFromAccount() {
        AppMethodBeat.i(18458); //AppMethodBeat_ID = 0x481A
        // The account data is fetched as a JSONObject; optString yields an empty string when the
        // uid key is absent, and a missing JSONObject also gives an empty string, so callers never
        // get null.
        JSONObject json = AccountService.getInstance().getService(JSONObject.class);
        if (json != null) {
            String optString = json.optString("uid");
            AppMethodBeat.o(18458);
            return optString;
        }
        AppMethodBeat.o(18458);
        return "";
    }

    /**
     * Does nothing for a null application, and only the first pass that gets past the debug check
     * configures and starts the SDK; later calls return without changes.
     */
    public static void init(Application mainApplication, String appId) {
        AppMethodBeat.i(18455); //AppMethodBeat_ID = 0x4817
        if (mainApplication == null) {
            AppMethodBeat.o(18455);
            return;
        }
        if (!DebugService.getInstance().isDebug() || debugAllowed) {
            if (!initialized) {
                // Flagged before AppLog.init so that the setHeader call further down passes its
                // initialized check during this same pass.
                initialized = true;
                InitConfig config = new InitConfig(appId, EnvironmentService.getInstance().getChannel());
                config.setUriConfig(0);
                config.setAbEnable(false);
                config.setPicker(null);
                config.setAutoTrackEnabled(false);
                config.setH5CollectEnable(false);
                boolean isDebug = EnvironmentService.getInstance().isDebug();
                // Encryption and compression are on only outside debug builds, where SDK logging
                // is also off.
                AppLog.setEncryptAndCompress(true ^ isDebug);
                // With auto start off, collection begins only at AppLog.start at the end, after
                // the account listener is in place.
                config.setAutoStart(false);
                config.setLogEnable(isDebug);
                config.setMacEnable(false);
                config.setImeiEnable(false);
                if (isDebug) {
                    config.setLogger((str, th) -> {
                        AppMethodBeat.i(18471);
                        LogDevUtil.log("VolcEngine------->", str);
                        AppMethodBeat.o(18471);
                    });
                }

                // 获取登录态
                String uid = readUidFromAccount();
                // The user id is set only when logged in, but the uid header below is set
                // regardless, to an empty string when there is no account data.
                if (AccountService.getInstance().isLogin()) {
                    config.setUserUniqueId(uid);

                    Logan.w("火山埋点 初始化登录态设置", 3);
                }

                AppLog.init(mainApplication, config);
                setHeader("uid", uid);

                // Login and account updates re-read the uid and push it to both the user id and
                // the header; logout sets both to null.
                AccountListener accountListener = new AccountListener() {
                    @Override
                    public void onLogin(IAccountService accountService, LoginType loginType) {
                        AppMethodBeat.i(18445); //AppMethodBeat_ID = 0x480D
                        setUserUid(getCurrentUid());

                        Logan.w("火山埋点 登录状态回调", 3);
                        AppMethodBeat.o(18445);
                    }

                    @Override
                    public void onUpdated(IAccountService accountService) {
                        AppMethodBeat.i(18448); //AppMethodBeat_ID = 0x4810
                        setUserUid(getCurrentUid());

                        Logan.w("火山埋点 登录状态更新", 3);
                        AppMethodBeat.o(18448);
                    }

                    @Override
                    public void onLogout(IAccountService accountService) {
                        AppMethodBeat.i(18447); //AppMethodBeat_ID = 0x480F
                        clearUserUid();

                        Logan.w("火山埋点 登出回调", 3);
                        AppMethodBeat.o(18447);
                    }
                };

                AccountService.getInstance().addListener(accountListener);

                AppLog.start();
            }
        }
        AppMethodBeat.o(18455);
    }

    /**
     * 设置登录用户 uid
     *
     * @param uid 用户 uid，可为 null
     */
    public static void setUserUid(@Nullable String uid) {
        AppMethodBeat.i(18461); //AppMethodBeat_ID = 0x481D
        if (initialized) {
            AppLog.setUserUniqueID(uid);
            setHeader("uid", uid);
        }
        AppMethodBeat.o(18461);
    }

    public static void clearUserUid() {
        AppMethodBeat.i(18462); //AppMethodBeat_ID = 0x481E
        if (initialized) {
            AppLog.setUserUniqueID(null);
            setHeader("uid", null);
        }
        AppMethodBeat.o(18462);
    }

    /****
     * 设置公共参数，需要在调用前初始化。
     * ********************************
     */
    public static void setHeader(@Nullable final String key, @Nullable final Object value) {
        AppMethodBeat.i(18463); //AppMethodBeat_ID = 0x481F
        // A null or empty key is ignored; a null value is passed through, which clearUserUid
        // relies on.
        if (TextUtils.isEmpty(key)) {
            AppMethodBeat.o(18463);
            return;
        }
        if (initialized) {
            AppLog.setHeaderInfo(key, value);
        }
        AppMethodBeat.o(18463);
    }
}
