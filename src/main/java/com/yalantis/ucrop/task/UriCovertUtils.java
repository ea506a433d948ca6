/*
 * Escapes %, ?, # and & in a URI's text so that, after Uri.parse, they read as literal characters
 * rather than as escapes or query or fragment delimiters.
 */
package com.yalantis.ucrop.task;

import android.net.Uri;

import com.bx.soraka.trace.core.AppMethodBeat;

public class UriCovertUtils {
    public static Uri convert(Uri uri) {
        AppMethodBeat.i(28244);
        String uriString = uri.toString();
        if (uri.toString().contains("%")) {
            uriString = uriString.replaceAll("%", "%25");
        }
        if (uri.toString().contains("?")) {
            uriString = uriString.replaceAll("\\?", "%3F");
        }
        if (uri.toString().contains("#")) {
            uriString = uriString.replaceAll("#", "%23");
        }
        if (uri.toString().contains("&")) {
            uriString = uriString.replaceAll("&", "%26");
        }

        Uri fileUri = Uri.parse(uriString);
        AppMethodBeat.o(28244);
        return fileUri;
    }
}
