/*
 * Declares AppInitUtil, a public class with no fields or methods.
 */
package com.bx.container.utils;

public class AppInitUtil {
}
