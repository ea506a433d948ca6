/*
 * Declares an empty utility class with no fields or methods.
 */
package com.elralix.model.utils;

public class MD5Util {
}
