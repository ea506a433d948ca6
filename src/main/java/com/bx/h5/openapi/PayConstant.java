/*
 * Declares an empty class with no fields, constants or methods.
 */
package com.bx.h5.openapi;

public class PayConstant {
}
