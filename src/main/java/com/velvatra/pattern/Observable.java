package com.velvatra.pattern;

/**
 * Source of values of type T. A source that keeps no observers ignores these calls.
 */
public interface Observable<T> {

    default void addObserver(IObserver<T> observer) {
    }

    default void removeObserver(IObserver<T> observer) {
    }

    /** Replaces the value through the setter and tells the observers. */
    default void set(Setter<T> setter) {
    }
}
