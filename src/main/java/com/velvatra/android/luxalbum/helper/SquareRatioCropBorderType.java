package com.velvatra.android.luxalbum.helper;

/**
 * The shape of the crop frame.
 */
public enum SquareRatioCropBorderType {
    SQUARE
}
