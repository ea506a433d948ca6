package com.velvatra.hermes.channel.repository.model;

/**
 * The result of one operation of the older hermes layer, or the error that ended it. Its callers
 * name the result {@code onSuccess} or {@code onResult} and the error {@code onError} or
 * {@code onFailure}: each pair is one member under two names, so an implementation overrides one
 * of each pair and a call to either name reaches it.
 */
public interface ResultCallback<T> {

    default void onSuccess(T result) {
        onResult(result);
    }

    default void onResult(T result) {
        onSuccess(result);
    }

    default void onError(Throwable e) {
        onFailure(e);
    }

    default void onFailure(Throwable e) {
        onError(e);
    }
}
