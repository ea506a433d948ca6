/*
 * Declares a public class with no fields and no methods.
 */
package com.bx.imagepicker.imagepick.imagepicker.constants;

public class ExtraConstants {
}
