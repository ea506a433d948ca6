/*
 * Ends an Rx chain of whole server results and routes each one to a hook. A null result becomes a
 * parse ApiException through onError. A successful result goes to onSuccess, whose default passes
 * only its data on to onSuccesses. A failed result is first offered to the registered
 * interceptors, and the first one returning true ends it. Otherwise it reaches onFailure(result),
 * which tells the manager, toasts the message and calls the two-argument onFailure. onError maps
 * any throwable to a code and a message, so both paths end in that same onFailure(code, message).
 */
package com.elralix.net.lift;

import android.text.TextUtils;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.exception.ApiException;
import com.elralix.net.interceptor.InterceptorDisposableSubscriber;
import com.elralix.net.interceptor.YppRetrofitInterceptorsStaticHolder;

import java.io.IOException;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Takes a whole result: success goes to onSuccess / onSuccesses, a failed result (after the
 * registered interceptors pass on it) to onFailure, an error to onError; failures show their
 * message as a toast unless the subscriber was made silent.
 */
public class ResultSubscriber<T> extends DisposableSubscriber<ResponseResult<T>> {

    protected boolean showErrorToast;

    public ResultSubscriber() {
        this(true);
    }

    public ResultSubscriber(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    @Override
    public void onNext(ResponseResult<T> result) {
        if (result == null) {
            onError(new ApiException(ApiException.ERROR_PARSE, "empty response"));
            return;
        }
        if (result.isSuccess()) {
            onSuccess(result);
            return;
        }
        for (InterceptorDisposableSubscriber interceptor : YppRetrofitInterceptorsStaticHolder.mInterceptorDisposableSubscribers) {
            if (interceptor.onInterceptor(result, this)) {
                return;
            }
        }
        onFailure(result);
    }

    public void onSuccess(ResponseResult<T> result) {
        onSuccesses(result.getData());
    }

    public void onSuccesses(T data) {
    }

    public void onFailure(ResponseResult<T> result) {
        // Rebuilt as an ApiException so the manager's error hook gets server failures in the same
        // type that NetSubscriber passes it.
        ApiServiceManager.getInstance().onResponseError(new ApiException(result.getCode(), result.getMsg(), result.getData(), result.getExt()));
        showToast(result.getMsg());
        onFailure(result.getCode(), result.getMsg());
    }

    public void onFailure(String code, String message) {
    }

    @Override
    public void onError(Throwable e) {
        String code;
        String message;
        // The order of tests matters: an ApiException keeps its own code and message, any other
        // IOException counts as a network failure with a fixed network message, and anything else
        // counts as a parse failure with a fixed message.
        if (e instanceof ApiException) {
            code = ((ApiException) e).getCode();
            message = e.getMessage();
        } else if (e instanceof IOException) {
            code = ApiException.ERROR_NETWORK;
            message = "网络连接失败,请检查网络连接";
        } else {
            code = ApiException.ERROR_PARSE;
            message = "数据解析出错啦，请稍后再试";
        }
        showToast(message);
        onFailure(code, message);
    }

    @Override
    public void onComplete() {
    }

    public void showToast(String message) {
        if (showErrorToast && !TextUtils.isEmpty(message)) {
            ApiServiceManager.getInstance().showToast(message);
        }
    }
}
