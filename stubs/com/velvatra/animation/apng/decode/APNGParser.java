/*
 * Stand-in for the animation library's APNG check (not served by the registry): a file is an
 * animated PNG when it has the PNG signature and an acTL chunk before its first IDAT.
 */
package com.velvatra.animation.apng.decode;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

public final class APNGParser {
    private static final long PNG_SIGNATURE = 0x89504E470D0A1A0AL;

    private APNGParser() {
    }

    public static boolean isAPNG(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            if (in.readLong() != PNG_SIGNATURE) {
                return false;
            }
            while (true) {
                int length = in.readInt();
                int type = in.readInt();
                if (type == 0x6163544C) { // acTL
                    return true;
                }
                if (type == 0x49444154 || type == 0x49454E44) { // IDAT, IEND
                    return false;
                }
                in.skipBytes(length + 4);
            }
        } catch (IOException e) {
            return false;
        }
    }
}
