package com.mivomex.common.util;

public class PhotoUtils {

    /** The address an image is loaded from: the given one, or "" for none. */
    public static String getImageUrl(String url) {
        return url == null ? "" : url.trim();
    }
}
