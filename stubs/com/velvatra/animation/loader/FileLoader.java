/*
 * Stand-in for the APNG animation library's file loader (the library is not served by the
 * registry): opens the local file that an APNGDrawable plays.
 */
package com.velvatra.animation.loader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileLoader {
    private final String path;

    public FileLoader(String path) {
        this.path = path;
    }

    public InputStream obtain() throws IOException {
        return new FileInputStream(path);
    }
}
