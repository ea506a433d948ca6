/*
 * The class declares no members and has no behavior.
 */
package com.ixrovio.beauty.utils;

public class LicenseUtils {
}
