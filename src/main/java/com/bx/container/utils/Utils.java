/*
 * Declares an empty final class with no members or behavior.
 */
package com.bx.container.utils;

public final class Utils {
}
