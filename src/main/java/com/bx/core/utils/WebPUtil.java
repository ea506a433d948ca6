/*
 * Decides whether a URL belongs to an allowed set of domains. The set comes from IMWebPUtil when
 * it supplies any entries and from the built-in domains array otherwise.
 */
package com.bx.core.utils;

import android.text.TextUtils;

import com.bx.core.im.IMWebPUtil;
import com.bx.soraka.trace.core.AppMethodBeat;

public class WebPUtil {
    public static final String[] domains = {"cdn-one.example", "cdn-two.example", "cdn-three.example"};

    public static boolean isWhitelistedUrl(String url) {
        AppMethodBeat.i(14594);
        if (TextUtils.isEmpty(url)) {
            AppMethodBeat.o(14594);
            return false;
        }
        String[] whiteDomains = domains;

        String[] customDomains = IMWebPUtil.getCustomDomains();
        if (customDomains != null && customDomains.length >= 1) {
            // A non-empty custom list replaces the built-in domains rather than adding to them.
            whiteDomains = customDomains;
        }
        for (String whiteDomain : whiteDomains) {
            // This is a substring match anywhere in the URL, not only the host, so a domain
            // appearing in a path or query also matches.
            if (url.contains(whiteDomain)) {
                AppMethodBeat.o(14594);
                return true;
            }
        }
        AppMethodBeat.o(14594);
        return false;
    }
}
