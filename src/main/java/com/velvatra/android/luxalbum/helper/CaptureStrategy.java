/*
 * Holds an authority string and an optional directory as final fields; the two-argument
 * constructor leaves directory null.
 */
package com.velvatra.android.luxalbum.helper;

public class CaptureStrategy {
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority) {
        this(isPublic, authority, null);
    }

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.authority = authority;
        this.directory = directory;
    }
}
