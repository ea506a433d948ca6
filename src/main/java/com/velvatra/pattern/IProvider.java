package com.velvatra.pattern;

import androidx.annotation.Nullable;

/**
 * Shared objects, looked up by their class, and what observes them.
 */
public interface IProvider {

    @Nullable
    <T> T acquire(Class<T> t);

    <T> Observable<T> observe(Class<T> t);

    void provide(Object o);

    void clear();

    <T> void remove(Class<T> t);
}
