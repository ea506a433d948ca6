package com.velvatra.android.luxalbum.helper;

/**
 * How the picker lets a picked image be changed: crop only, or the full editor.
 */
public enum EditType {
    ONLY_CROP, FULL_EDIT
}
