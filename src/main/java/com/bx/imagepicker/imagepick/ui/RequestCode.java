/*
 * Empty marker interface with no constants; BaseImageCropActivity implements it.
 */
package com.bx.imagepicker.imagepick.ui;

public interface RequestCode {
}
