package com.velvatra.animation.webp.decode;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a WebP file's header. Written from the gallery, which shows animated WebP files as
 * frames rather than as tiles.
 */
public final class WebPParser {

    private WebPParser() {
    }

    /**
     * An animated WebP: a RIFF file of form WEBP whose first chunk is VP8X with the animation
     * flag (bit 1 of its flags byte) set.
     */
    public static boolean isAWebP(String filePath) {
        byte[] head = new byte[21];
        try (InputStream in = new FileInputStream(filePath)) {
            int read = 0;
            while (read < head.length) {
                int n = in.read(head, read, head.length - read);
                if (n < 0) {
                    return false;
                }
                read += n;
            }
        } catch (IOException e) {
            return false;
        }
        return is(head, 0, "RIFF") && is(head, 8, "WEBP") && is(head, 12, "VP8X") && (head[20] & 0x02) != 0;
    }

    private static boolean is(byte[] data, int offset, String tag) {
        for (int i = 0; i < tag.length(); i++) {
            if (data[offset + i] != tag.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
