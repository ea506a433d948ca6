/*
 * Declares an empty class with no fields or methods.
 */
package com.velvatra.sonalive.util;

public class PingUtils {
}
