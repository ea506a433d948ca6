/*
 * Computes MD5 hex digests of text. Every method is static, and the constructor throws so that no
 * instance can be made.
 */
package com.mivomex.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5 {
    public MD5() {
        throw new RuntimeException("MD5 class can not initialize.");
    }

    /** The MD5 digest of the text's UTF-8 bytes as 32 lowercase hex digits; null gives "". */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                // Masking with 0xff turns a signed byte into 0–255, so the byte -1 prints "ff"
                // instead of a sign-extended value.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must offer MD5, so this path is not expected in practice.
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String text) {
        return encode(text);
    }

    public static String getMD5(String text) {
        return encode(text);
    }
}
