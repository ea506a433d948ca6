/*
 * Declares a public interface with no methods to implement.
 */
package com.bx.imagepicker.imagepick.imagepicker.listener;

public interface OnSelectedListener {
}
