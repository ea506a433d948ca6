package com.mivomex.common;

/**
 * Declares no methods; T appears only as a type parameter.
 */
public interface SimpleCallback<T> {
}
