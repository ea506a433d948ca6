/*
 * Subscriber that passes each emitted item to onSuccess and turns each error into an optional
 * toast followed by onFailure; subclasses override those two hooks. For an ApiException, code
 * "8000" becomes onSuccess(null), and silent codes from ResponseCode go to onFailure without a
 * toast. A Boolean popupTip of true in the exception's result map also skips the toast. Every
 * other error gets a message chosen by exception type, and showToast only shows it when
 * showErrorToast is set and the text is not blank.
 */
package com.elralix.model.net;

import android.net.ParseException;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.exception.ApiException;
import com.google.gson.JsonParseException;
import com.google.gson.internal.LinkedTreeMap;
import com.elralix.loginmanager.BaseApplication;
import com.elralix.model.utils.BussinessUtil;
import com.elralix.model.utils.NetStatusUtil;
import com.elralix.model.utils.ToastUtil;

import io.reactivex.subscribers.DisposableSubscriber;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

/**
 * 根据新的返回结构 封装的统一处理器
 *
 * @param <T>
 */
public class ApiSubscriberBase<T> extends DisposableSubscriber<T> {


    /**
     * Checked by showToast on every error; when false, failures still reach onFailure silently.
     */
    public boolean showErrorToast = true; //默认显示

    public ApiSubscriberBase() {
    }

    public ApiSubscriberBase(boolean showToast) {
        this.showErrorToast = showToast;
    }


    @Override
    public void onComplete() {
    }

    @Override
    public void onStart() {
        AppMethodBeat.i(37476);
        super.onStart();
        AppMethodBeat.o(37476);
    }

    @Override
    public void onError(Throwable e) {
        AppMethodBeat.i(37478);
        e.printStackTrace();
        if (e instanceof ApiException) {
            final String code = ((ApiException) e).getCode();
            // 8000 is the success code, so an ApiException with it, e.g. ResponseFunc's success
            // with null data, is delivered as onSuccess(null).
            if (TextUtils.equals(code, "8000")) {
                onSuccess(null);
                AppMethodBeat.o(37478);
                return;
            }
            //相应silentCode不需要处理toast
            if (ResponseCode.silentErrorCodes.contains(code)) {
                // An exception thrown by an overridden onFailure is printed and swallowed, so
                // onError still completes.
                try {
                    onFailure(e);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                AppMethodBeat.o(37478);
                return;
            }
            try {
                // popupTip is read from result and unboxed as a Boolean; a missing key throws on
                // unboxing and a String value fails the cast, the empty catch absorbs either, and
                // the toast path runs.
                if (((ApiException) e).result != null) {
                    if (((ApiException) e).result instanceof LinkedTreeMap) {
                        if ((Boolean) ((LinkedTreeMap) ((ApiException) e).result).get("popupTip")) {
                            onFailure(e);
                            AppMethodBeat.o(37478);
                            return;
                        }
                    }
                }
            } catch (Exception e2) {
            }
            // The server's message is preferred; a null or empty message falls back to a generic
            // text.
            if (!TextUtils.isEmpty(e.getMessage())) {
                showToast(e.getMessage());
            } else {
                showToast("服务请求失败！");
            }
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            showToast("数据解析出错啦，请稍后再试");
        } else if (e instanceof UnknownHostException) {
            showToast("网络错误，请检查网络后重试");
        } else if (e instanceof SocketTimeoutException) {
            showToast("网络连接超时,请重试");
        } else if (e instanceof ConnectException) {
            // Both branches show the same text, so the connectivity lookup does not change what
            // the user sees.
            boolean isNetConnected = NetStatusUtil.isNetworkConnected(BaseApplication.getContext());
            if (isNetConnected) {
                showToast("网络错误，请检查网络后重试");
            } else {
                showToast("网络错误，请检查网络后重试");
            }
        } else {
            showToast("服务器出错啦，请稍后再试");
        }
        // Reached by every branch that did not return early, so onFailure runs after the toast
        // decision.
        try {
            onFailure(e);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        AppMethodBeat.o(37478);
    }

    /**
     * Final, so the toast gate cannot be overridden; subclasses can only turn it off through
     * showErrorToast.
     */
    public final void showToast(String message) {
        AppMethodBeat.i(37479);
        if (showErrorToast && BussinessUtil.isNotBlank(message)) {
            ToastUtil.show3(message);
        }
        AppMethodBeat.o(37479);
    }

    /**
     * Each item is forwarded to onSuccess as is; onComplete does nothing.
     */
    @Override
    public void onNext(T result) {
        AppMethodBeat.i(37477);
        onSuccess(result);
        AppMethodBeat.o(37477);
    }

    /**
     * Default no-op hooks for subclasses to override.
     */
    public void onSuccess(T t) {
    }

    public void onFailure(Throwable e) {
    }


}
