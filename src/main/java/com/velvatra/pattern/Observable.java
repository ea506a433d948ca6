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

    /**
     * Replaces a provider's shared value with what the setter makes of it; a null result leaves
     * it. A source that shares no value keeps nothing.
     */
    default void update(Setter<T> setter) {
    }
}
