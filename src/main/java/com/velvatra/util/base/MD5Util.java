/*
 * Computes MD5 digests of strings, encoded as UTF-8, and of files, rendered as two lower-case hex
 * digits per byte, 32 characters in all.
 */
package com.velvatra.util.base;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex.
 */
public class MD5Util {

    public static String md5(String text) {
        MessageDigest digest = newDigest();
        // String.valueOf turns null into the text "null", so md5(null) hashes those four
        // characters rather than throwing.
        return hex(digest.digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8)));
    }

    public static String getMD5(String text) {
        return md5(text);
    }

    public static String getFileMD5(String path) {
        MessageDigest digest = newDigest();
        try (InputStream in = new FileInputStream(path)) {
            // Reads the file in 8 KB chunks so it is never held whole in memory; a failure to open
            // or read it returns an empty string.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return hex(digest.digest());
        } catch (IOException e) {
            return "";
        }
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Takes the high nibble and then the low one; the 0xf mask also strips sign extension,
            // so byte -1 gives "ff".
            builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return builder.toString();
    }
}
