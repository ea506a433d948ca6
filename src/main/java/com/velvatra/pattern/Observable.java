package com.velvatra.pattern;

/**
 * Source of values of type T: the shared object of a provider, which update replaces.
 */
public interface Observable<T> {

    /** Makes a new value from the current one (null when there is none). */
    interface Updater<T> {
        T update(T current);
    }

    /**
     * Replaces the shared value with what the updater makes of it; a null result leaves it. A
     * source that shares no value keeps nothing.
     */
    default void update(Updater<T> updater) {
    }
}
