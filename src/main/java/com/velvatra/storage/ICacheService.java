/*
 * Key-value cache contract: store, read typed or with a default, and remove.
 */
package com.velvatra.storage;

public interface ICacheService {
    
    <T> void put(String key, T t);

    <T> T get(String key, Class<T> cls);

    <T> T getWithDefault(String key, T afterType);

    void remove(String key);
}
