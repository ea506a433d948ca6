/*
 * Declares a public class with no fields, constants or methods.
 */
package com.bx.h5;

public class BxH5Constants {

}
