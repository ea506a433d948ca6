/*
 * Empty deprecated marker interface with a type parameter.
 */
package com.bx.core.base;

@Deprecated
public interface IViewModel<T> {
}
