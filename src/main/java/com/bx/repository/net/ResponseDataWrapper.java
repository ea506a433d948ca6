/*
 * Declares an empty generic class with type parameters T and K.
 */
package com.bx.repository.net;

public class ResponseDataWrapper<T,K> {

}
