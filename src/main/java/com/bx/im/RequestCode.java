/*
 * Public class with no fields or methods; it declares no request codes.
 */
package com.bx.im;

public class RequestCode {
}
