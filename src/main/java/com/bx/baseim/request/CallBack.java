package com.bx.baseim.request;

/**
 * Hears how a custom message request sent through the message API ended.
 */
public interface CallBack {
    /** The server took the request; {@code hasResult} is its answer. */
    void onSuccess(boolean hasResult);

    void onFailure(Throwable throwable);
}
