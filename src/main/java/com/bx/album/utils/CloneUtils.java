/*
 * Declares an empty utility class with no fields or methods.
 */
package com.bx.album.utils;

public class CloneUtils {
}
