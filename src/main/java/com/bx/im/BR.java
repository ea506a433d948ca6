/*
 * Declares an empty class with no fields or methods.
 */
package com.bx.im;

public class BR {
}
