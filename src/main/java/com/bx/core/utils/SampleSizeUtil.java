/*
 * Declares an empty class with no members, so there is nothing here to call.
 */
package com.bx.core.utils;

public class SampleSizeUtil {

}
