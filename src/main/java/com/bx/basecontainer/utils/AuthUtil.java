/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.bx.basecontainer.utils;

public class AuthUtil {

}
