package com.bx.album.utils;

/**
 * How much memory the app may use, in levels. Written from the gallery, which decodes large
 * images at full colour only on the best level.
 */
public final class MemoryUtils {

    public enum LEVEL {
        BEST, HIGH, MIDDLE, LOW
    }

    private MemoryUtils() {
    }

    /** The level of the heap this process may grow to: 512 MB and more is best. */
    public static LEVEL getMemoryLevel() {
        long maxMb = Runtime.getRuntime().maxMemory() / (1024 * 1024);
        if (maxMb >= 512) {
            return LEVEL.BEST;
        } else if (maxMb >= 256) {
            return LEVEL.HIGH;
        } else if (maxMb >= 128) {
            return LEVEL.MIDDLE;
        }
        return LEVEL.LOW;
    }
}
