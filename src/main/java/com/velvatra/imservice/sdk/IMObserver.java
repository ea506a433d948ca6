/*
 * Receives each event value through onEvent; instances are also Serializable.
 */
package com.velvatra.imservice.sdk;

import java.io.Serializable;

/**
 * 事件观察者
 */
public interface IMObserver<T> extends Serializable {
    void onEvent(T t);
}
