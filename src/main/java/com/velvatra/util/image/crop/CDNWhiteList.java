/*
 * Decides whether an image URL points at a host eligible for resizing, using a list set by the
 * caller when there is one and the built-in list otherwise.
 */
package com.velvatra.util.image.crop;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * CDN生图白名单类
 *
 * @see com.velvatra.util.image.crop.UrlFormat
 */
public class CDNWhiteList {
    @SuppressWarnings("WeakerAccess")
    public static final String[] defaultWhiteList = {
            "img1.example",
            "img2.example",
            "img3.example",
            "img4.example"
    };
    /**
     * A null or empty array leaves the default list in effect; the array is kept by reference, not
     * copied.
     */
    public static String[] customWhiteList;

    public static void setCustomWhiteList(String[] customWhiteList) {
        CDNWhiteList.customWhiteList = customWhiteList;
    }

    public static boolean isInWhiteList(String url) {
        AppMethodBeat.i(20533);
        String[] wl = CDNWhiteList.customWhiteList;
        if (wl == null || wl.length < 1) {
            wl = defaultWhiteList;
        }
        for (String w : wl) {
            // Plain substring test: an entry matches anywhere in the URL, including the path or
            // query, and a null url throws NullPointerException.
            if (url.contains(w)) {
                AppMethodBeat.o(20533);
                return true;
            }
        }
        AppMethodBeat.o(20533);
        return false;
    }
}
