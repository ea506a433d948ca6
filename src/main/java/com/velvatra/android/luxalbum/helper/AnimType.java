package com.velvatra.android.luxalbum.helper;

/**
 * How the picker's screens enter: the default transition, or sliding in from the bottom.
 */
public enum AnimType {
    DEFAULT, BOTTOM_IN
}
