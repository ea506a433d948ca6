/*
 * Ends an Rx chain of unwrapped data: each item goes straight to onSuccess, and errors are sorted
 * before the optional toast. An ApiException with the success code counts as a success with null
 * data. Any other ApiException is offered to the registered interceptors in order, and the first
 * one to return true ends handling; otherwise the manager's onResponseError is told. Errors that
 * are not ApiException skip these steps and only reach the toast.
 */
package com.elralix.net.lift;

import android.text.TextUtils;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.exception.ApiException;
import com.elralix.net.interceptor.InterceptorDisposableSubscriber;
import com.elralix.net.interceptor.YppRetrofitInterceptorsStaticHolder;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Takes the data that ResponseFunc unwrapped: onSuccess with the data (null for a success
 * without data), onError for a failure, whose message is shown unless the subscriber is silent.
 */
public class NetSubscriber<T> extends DisposableSubscriber<T> {

    /**
     * Set once by a constructor; the no-argument form sets it to true.
     */
    protected boolean showErrorToast;

    public NetSubscriber() {
        this(true);
    }

    public NetSubscriber(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            if (TextUtils.equals(ApiException.SUCCESS_8000, apiException.getCode())) {
                onSuccess(null);
                return;
            }
            for (InterceptorDisposableSubscriber interceptor : YppRetrofitInterceptorsStaticHolder.mInterceptorDisposableSubscribers) {
                if (interceptor.onInterceptor(apiException.getCode(), apiException.getResult(), e.getMessage(), apiException.getExt(), this)) {
                    return;
                }
            }
            ApiServiceManager.getInstance().onResponseError(apiException);
        }
        // Also reached after onResponseError, and for non-API errors; a null or empty message
        // shows nothing.
        if (showErrorToast && !TextUtils.isEmpty(e.getMessage())) {
            ApiServiceManager.getInstance().showToast(e.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }
}
