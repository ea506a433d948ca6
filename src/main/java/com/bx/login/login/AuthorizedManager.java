/*
 * Holds one process-wide pending authorization code and builds the OAuth request. setCode stores
 * the code and derives codePresent. requestOauth returns an unsubscribed Flowable around
 * LoginApi.getOauthInfo: it opens a returned scheme with ACTION_VIEW, otherwise toasts the server
 * message, toasts errors, and clears the stored code when the stream ends. authorize subscribes
 * that request using the stored code.
 */
package com.bx.login.login;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bx.login.repository.LoginApi;
import com.bx.login.repository.model.OauthBean;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.lux.widget.toast.LuxToast;

import io.reactivex.Flowable;

public class AuthorizedManager {

    public String code;
    public boolean codePresent = false;

    public AuthorizedManager() {
        AppMethodBeat.i(33565);
        getClass().getName();
        AppMethodBeat.o(33565);
    }

    /**
     * The holder class is initialized on the first getInstance call. Class initialization runs
     * once, so all callers share one instance.
     */
    public static class InstanceHolder {
        public static final AuthorizedManager instance;

        static {
            AppMethodBeat.i(33562);
            instance = new AuthorizedManager();
            AppMethodBeat.o(33562);
        }
    }

    public static AuthorizedManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The throws clause fits the Action that doFinally expects. The stored code is cleared
     * whichever appCode the request used.
     */
    private void reset() throws Exception {
        code = null;
        codePresent = false;
    }

    public Flowable<ResponseResult<OauthBean>> requestOauth(String userId, String appCode, @NonNull Context context) {
        AppMethodBeat.i(33574);
        // Returns null without a request when either value is empty, so callers must check the
        // result. For authorize, this means the stored code must be present first.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(appCode)) {
            AppMethodBeat.o(33574);
            return null;
        }
        Flowable<ResponseResult<OauthBean>> flowable = LoginApi
                .getOauthInfo(userId, appCode)
                .doFinally(this::reset)
                .doOnError(throwable -> {
                    AppMethodBeat.i(33577);
                    LuxToast.showShortWithoutIcon(throwable.getMessage());
                    AppMethodBeat.o(33577);
                })
                .doOnNext(result -> {
                    AppMethodBeat.i(33576);
                    if (result != null && result.getData() != null && !TextUtils.isEmpty(result.getData().scheme)) {
                        try {
                            Uri uri = Uri.parse(result.getData().scheme);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // setFlags replaces any other flags with NEW_TASK, which is needed
                            // because the context may not be an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            // no app can handle the returned scheme
                        }
                    } else {
                        String msg = result == null ? "" : result.getMsg();
                        // A null result or an empty message falls back to the fixed text "网络异常".
                        LuxToast.showShortWithoutIcon(TextUtils.isEmpty(msg) ? "网络异常" : msg);
                    }
                    AppMethodBeat.o(33576);
                });
        AppMethodBeat.o(33574);
        return flowable;
    }

    @SuppressLint("CheckResult")
    public void authorize(String userId, @NonNull Context context) {
        AppMethodBeat.i(33572);
        // The subscription is not stored, so nothing here cancels it.
        requestOauth(userId, code, context).subscribe(new ResultSubscriber<OauthBean>() {});
        AppMethodBeat.o(33572);
    }

    public boolean isCodePresent() {
        return codePresent;
    }

    public void setCode(String p_code) {
        AppMethodBeat.i(33570);
        code = p_code;
        // A null or empty code leaves codePresent false.
        codePresent = !TextUtils.isEmpty(code);
        AppMethodBeat.o(33570);
    }
}
