/*
 * Declares an empty marker interface with no methods or constants.
 */
package com.bx.h5.model;

public interface AuthResultType {
}
