package com.velvatra.android.doricdownload.utils;

/**
 * The bundled scripts' decryption. The apps' own hidden assets are not decoded here: decrypt gives
 * the empty string, and its callers then read the asset as plain text.
 */
public final class AESDecrypt {

    private AESDecrypt() {
    }

    public static String decrypt(String content) {
        return "";
    }
}
