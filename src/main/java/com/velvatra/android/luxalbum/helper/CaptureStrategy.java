package com.velvatra.android.luxalbum.helper;

public class CaptureStrategy {
    public final String authority;
    public final String directory;

    /**
     * The two-argument form leaves directory null.
     */
    public CaptureStrategy(boolean isPublic, String str) {
        this(isPublic, str, null);
    }

    public CaptureStrategy(boolean z, String str, String str2) {
        this.authority = str;
        this.directory = str2;
    }
}
