/*
 * Declares an empty class with no fields or methods.
 */
package com.bx.baseuser;

public class BR {
}
