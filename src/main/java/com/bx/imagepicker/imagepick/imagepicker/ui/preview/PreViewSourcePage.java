/*
 * Declares no fields or methods, so it holds no state.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.preview;

public class PreViewSourcePage {
}
