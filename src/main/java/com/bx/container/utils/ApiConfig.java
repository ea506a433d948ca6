/*
 * Supplies the network layer with the app's request settings and reacts to error responses. Most
 * getters read from UserManager, EnvironmentService, DebugService or BxAppInfoHelper on each call
 * rather than caching values. onResponseError turns certain server codes into EventBus events, an
 * UpdateEvent or a LogoutEvent. Separately, it reports signature failures, as judged by
 * isSignFailure, with device details.
 */
package com.bx.container.utils;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bx.container.update.UpdateEvent;
import com.bx.repository.BxAppInfoHelper;
import com.bx.repository.UserManager;
import com.bx.repository.net.event.LogoutEvent;
import com.bx.soraka.Soraka;
import com.elralix.net.exception.ApiException;
import com.elralix.net.retrofit.ApiDefaultConfig;
import com.elralix.net.retrofit.BaseApiConfig;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.base.DeviceInfoUtil;
import com.velvatra.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ApiConfig implements BaseApiConfig {

    /**
     * Built once in the constructor with a single entry; getLogBlackList returns this same list
     * object.
     */
    public final List<String> logBlackList;

    public ApiConfig() {
        logBlackList = new ArrayList<>(1);
        logBlackList.add("http://kefu.easemob.com");
    }

    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public String getAccessToken(String packageName) {
        // In unified mode the plain access token is used whatever the package.
        if (ApiDefaultConfig.getUseUnified() == ApiDefaultConfig.USE_UNIFIED) {
            return UserManager.getInstance().getAccessToken();
        }
        if (TextUtils.equals(packageName, "com.mivomex.xiaoyuzhou")) {
            // For that package the token is the access token, user id and token joined with dots,
            // e.g. "a", "7" and "t" give "a.7.t".
            String combinedToken = UserManager.getInstance().getAccessToken() + ".";
            combinedToken += UserManager.getInstance().getUserId();
            combinedToken += ".";
            combinedToken += UserManager.getInstance().getToken();
            return combinedToken;
        }
        return UserManager.getInstance().getAccessToken();
    }

    @Override
    public int getAppId() {
        // Integer.parseInt throws NumberFormatException if the configured app id is not numeric.
        return Integer.parseInt(EnvironmentService.getInstance().getAppId());
    }

    @Override
    public String userId() {
        return UserManager.getInstance().getUserId();
    }

    @Override
    public boolean openCat() {
        // Enabled only when the environment is not in debug mode.
        return !isDebug();
    }

    @Override
    public boolean openMock() {
        return DebugService.getInstance().isMockEnabled();
    }

    @Override
    public String mockUrl() {
        return DebugService.getInstance().getMockUrl();
    }

    @Override
    public boolean isDebug() {
        return EnvironmentService.getInstance().isDebug();
    }

    @Override
    public String getChannel() {
        return EnvironmentService.getInstance().getChannel();
    }

    @Override
    public String getUDID() {
        return BxAppInfoHelper.getInstance().getDeviceId();
    }

    @Override
    public List<String> getLogBlackList() {
        return logBlackList;
    }

    @Override
    public void showToast(@Nullable String errorMsg) {
        // Null or empty messages are dropped.
        if (!TextUtils.isEmpty(errorMsg)) {
            LuxToast.show(errorMsg);
        }
    }

    @Override
    public void onResponseError(ApiException error) {
        if (error == null) {
            return;
        }
        String code = error.getCode();
        if (TextUtils.isEmpty(code)) {
            //避免code为空字符串
            return;
        }

        // Event posting and sign-failure reporting are independent, so a code can post an event
        // here and still be reported below.
        if ("8070".equals(code)) {
            EventBus.getDefault().post(new UpdateEvent());
        } else if ("8060".equals(code) || "10001".equals(code) || "41001".equals(code)) {
            LogUtil.e("onResponseError", "responseCode=" + code + ",responseMsg=" + error.getMessage());
            // Only "41001" passes the server message to the logout event; "8060" and "10001" pass
            // an empty string.
            EventBus.getDefault().post(new LogoutEvent("41001".equals(code) ? error.getMessage() : ""));
        }

        // Catching Throwable keeps a failure while reporting from escaping the error handler.
        try {
            // report signature failures with the device ABIs, files path and build fingerprint
            if (isSignFailure(error, code)) {
                List chips = DeviceInfoUtil.getSupportedAbiList();
                if (chips != null) {
                    // The event name carries the code, e.g. "MApiSignFail_600002"; the ABI list is
                    // included only when DeviceInfoUtil returns one.
                    Soraka.INSTANCE.error(
                            "NetRequestError",
                            "MApiSignFail_" + code,
                            error.getMessage(),
                            "cpu:" + chips.toString() + ",path:" + FilePathCheckUtil.getFilesDirPath() + ",fingerprint:"
                                    + android.os.Build.FINGERPRINT
                    );
                } else {
                    Soraka.INSTANCE.error(
                            "NetRequestError",
                            "MApiSignFail_" + code,
                            error.getMessage(),
                            "path:" + FilePathCheckUtil.getFilesDirPath() + ",fingerprint:"
                                    + Build.FINGERPRINT
                    );
                }
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * && binds tighter than ||, so the message test is only the last alternative: codes "40002",
     * "600002" or "600003", or a non-empty message containing "非法请求".
     */
    public final boolean isSignFailure(ApiException error, String code) {
        return TextUtils.equals(code, "40002")
                || TextUtils.equals(code, "600002")
                || TextUtils.equals(code, "600003")
                || !TextUtils.isEmpty(error.getMessage()) && error.getMessage().contains("非法请求");
    }

}
