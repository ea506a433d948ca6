package com.velvatra.imservice.sdk;

/**
 * The pending result of a call; the callback set here receives it.
 */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
