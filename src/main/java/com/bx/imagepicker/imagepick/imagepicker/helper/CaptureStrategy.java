package com.bx.imagepicker.imagepick.imagepicker.helper;

/**
 * Both fields are final, so a strategy cannot change after construction.
 */
public class CaptureStrategy {
    /**
     * File provider authority, e.g., "com.my.package.fileprovider".
     */
    public final String authority;
    /**
     * Directory name to store captured images.
     */
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority) {
        // Leaves directory null.
        this(isPublic, authority, null);
    }

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.authority = authority;
        this.directory = directory;
    }
}
