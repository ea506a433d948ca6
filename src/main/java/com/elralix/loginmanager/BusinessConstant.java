/*
 * Declares an empty public class with no fields or methods.
 */
package com.elralix.loginmanager;

public class BusinessConstant {
}
