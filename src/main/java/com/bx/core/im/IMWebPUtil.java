/*
 * Decides whether a URL belongs to a listed image domain, using customDomains when it has entries
 * and the built-in defaultDomains otherwise.
 */
package com.bx.core.im;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

public class IMWebPUtil {

    public static final String[] defaultDomains = {
            "media-one.example",
            "media-two.example",
            "media-three.example",
            "media-four.example"
    };

    /**
     * Public and mutable, and set from outside this class; a null or empty array falls back to the
     * defaults.
     */
    public static String[] customDomains;

    public static String [] getCustomDomains() {
        return customDomains;
    }

    public static boolean isSupportedUrl(String url) {
        AppMethodBeat.i(8280);
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(8280);
            return false;
        }

        String[] domains = getCustomDomains();
        if (domains == null || domains.length < 1) {
            domains = defaultDomains;
        }
        // Matching is a plain substring test anywhere in the URL rather than a host comparison, so
        // a listed domain that appears only in the path or query also matches.
        for (String s : domains) {
            if (url.contains(s)) {
                AppMethodBeat.o(8280);
                return true;
            }
        }
        AppMethodBeat.o(8280);
        return false;

    }
}
