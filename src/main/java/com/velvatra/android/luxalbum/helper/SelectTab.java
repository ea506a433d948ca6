package com.velvatra.android.luxalbum.helper;

/**
 * The tab the picker opens on.
 */
public enum SelectTab {
    ALL, ALL_MEDIA, IMAGE, VIDEO
}
