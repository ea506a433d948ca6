package com.velvatra.android.luxalbum.helper;

/**
 * Which picker screen an animation setting applies to.
 */
public enum PickerAction {
    IMAGE_PICKER, PREVIEW, EDIT
}
