/*
 * Folds the three RequestCallback outcomes into one handleResult call. Success passes code 200
 * with the data, failure passes the given code, and an exception passes code 1000 with the
 * throwable.
 */
package com.velvatra.imservice.sdk;

import com.velvatra.avenger.base.PatchDispatcher;

public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {

    // RequestCallback方法实现
    @Override
    public void onSuccess(T param) {
        if (PatchDispatcher.dispatch(new Object[]{param}, this, false, 11486, 0).isSupported) return;
        handleResult(200, param, null);
    }

    @Override
    public void onFailed(int code) {
        if (PatchDispatcher.dispatch(new Object[]{code}, this, false, 11486, 1).isSupported) return;
        handleResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        if (PatchDispatcher.dispatch(new Object[]{exception}, this, false, 11486, 2).isSupported) return;
        handleResult(1000, null, exception);
    }

    /**
     * Only onSuccess supplies data and only onException supplies a throwable; in every other case
     * those arguments arrive as null.
     */
    public abstract void handleResult(int retCode, T data, Throwable exception);
}
