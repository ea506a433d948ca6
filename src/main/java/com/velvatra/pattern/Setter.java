package com.velvatra.pattern;

/**
 * Setter for values of type T.
 */
public interface Setter<T> {

    /** Makes the new value from the current one (null when there is none). */
    T update(T current);
}
