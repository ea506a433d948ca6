package com.mivomex.common.util;

public final class MD5 {
    /**
     * Constructing always throws, so no instance can exist.
     */
    public MD5() {
        throw new RuntimeException("MD5 class can not initialize.");
    }
}
