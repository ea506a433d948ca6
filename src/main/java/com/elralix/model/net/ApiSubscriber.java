/*
 * Subscriber that passes each emitted item to onSuccess and turns each error into an optional
 * toast followed by onFailure; subclasses override those two hooks. For an ApiException, onError
 * first checks the code. Code "8000" goes to onSuccess(null), and codes in
 * ResponseCode.silentErrorCodes go straight to onFailure without a toast. A popupTip of "true" in
 * the ext map also skips the toast. Other errors get a message chosen by exception type, which
 * passes through showToast and its showErrorToast and blank-text check before onFailure is called.
 */
package com.elralix.model.net;

import android.net.ParseException;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.JsonParseException;
import com.google.gson.internal.LinkedTreeMap;
import com.elralix.loginmanager.BaseApplication;
import com.elralix.model.utils.BussinessUtil;
import com.elralix.model.utils.NetStatusUtil;
import com.elralix.model.utils.ToastUtil;
import com.elralix.net.exception.ApiException;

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
public class ApiSubscriber<T> extends DisposableSubscriber<T> {


    /**
     * Checked by showToast on every error; when false, errors still reach onFailure but no toast
     * appears.
     */
    public boolean showErrorToast = true; //默认显示

    public ApiSubscriber() {
    }

    /**
     * Passing false here turns off every toast for this subscriber instance.
     */
    public ApiSubscriber(boolean showToast) {
        this.showErrorToast = showToast;
    }


    @Override
    public void onComplete() {
    }

    @Override
    public void onStart() {
        AppMethodBeat.i(37472);
        super.onStart();
        AppMethodBeat.o(37472);
    }

    @Override
    public void onError(Throwable e) {
        AppMethodBeat.i(37474);
        e.printStackTrace();
        if (e instanceof ApiException) {
            final String code = ((ApiException) e).getCode();
            // 8000 is the success code used by ResponseResult.isSuccess, so an ApiException
            // carrying it, e.g. from ResponseFunc when a successful response has null data, is
            // delivered as onSuccess(null) and onFailure is not called.
            if (TextUtils.equals(code, "8000")) {
                onSuccess(null);
                AppMethodBeat.o(37474);
                return;
            }
            //相应silentCode不需要处理toast
            if (ResponseCode.silentErrorCodes.contains(code)) {
                // An exception thrown by an overridden onFailure is printed and swallowed, so
                // onError still returns normally.
                try {
                    onFailure(e);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                AppMethodBeat.o(37474);
                return;
            }
            try {
                // popupTip is cast to String and compared with "true"; a missing key (null) or a
                // non-String value throws, the empty catch absorbs it, and the toast path runs.
                // Example: ext {popupTip: "true"} gives onFailure only.
                if (((ApiException) e).ext != null) {
                    if (((ApiException) e).ext instanceof LinkedTreeMap) {
                        if (((String) ((LinkedTreeMap) ((ApiException) e).ext).get("popupTip")).equals("true")) {
                            onFailure(e);
                            AppMethodBeat.o(37474);
                            return;
                        }
                    }
                }
            } catch (Exception e2) {
            }
            // The server's message is shown first; a null or empty message falls back to a generic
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
            showToast("服务器连接失败");
        } else if (e instanceof SocketTimeoutException) {
            showToast("网络连接超时,请重试");
        } else if (e instanceof ConnectException) {
            // For a refused connection, the wording depends on whether the device reports an
            // active network.
            boolean isNetConnected = NetStatusUtil.isNetworkConnected(BaseApplication.getContext());
            if (isNetConnected) {
                showToast("服务器连接失败");
            } else {
                showToast("网络已断开，请检查网络连接");
            }
        } else {
            showToast("服务器出错啦，请稍后再试");
        }
        // Reached by every branch that did not return early, so onFailure always runs after the
        // toast decision.
        try {
            onFailure(e);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        AppMethodBeat.o(37474);
    }

    /**
     * Final, so subclasses cannot change the gate; they can only turn it off with showErrorToast.
     */
    public final void showToast(String message) {
        AppMethodBeat.i(37475);
        if (showErrorToast && BussinessUtil.isNotBlank(message)) {
            ToastUtil.show3(message);
        }
        AppMethodBeat.o(37475);
    }

    /**
     * Each emitted item goes to onSuccess unchanged; onComplete does nothing afterwards.
     */
    @Override
    public void onNext(T result) {
        AppMethodBeat.i(37473);
        onSuccess(result);
        AppMethodBeat.o(37473);
    }

    /**
     * Default no-op hooks that subclasses override to receive results and failures.
     */
    public void onSuccess(T t) {
    }

    public void onFailure(Throwable e) {
    }


}
