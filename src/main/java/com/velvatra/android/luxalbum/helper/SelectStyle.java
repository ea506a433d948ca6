package com.velvatra.android.luxalbum.helper;

/**
 * How a grid cell marks a selected item: a plain check, or its number in the selection.
 */
public enum SelectStyle {
    NORMAL, COUNTABLE
}
