package com.velvatra.pattern;

/**
 * Setter for values of type T. No methods are declared here.
 */
public interface Setter<T> {
}
