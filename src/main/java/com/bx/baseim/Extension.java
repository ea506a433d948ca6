/*
 * Declares an empty public class with no fields or methods.
 */
package com.bx.baseim;

public class Extension {
}
