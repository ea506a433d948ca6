/*
 * Receives a call's outcome: result, failure code or thrown exception.
 */
package com.velvatra.imservice.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
