package com.mivomex.common;

/**
 * The outcome of an operation: whether it succeeded, and what it hands back.
 */
public interface SimpleCallback<T> {

    void onResult(boolean success, T data);
}
