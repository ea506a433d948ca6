package com.yalantis.ucrop.task;

import android.net.Uri;

import com.bx.soraka.trace.core.AppMethodBeat;

public class UriCovertUtils {
    public static Uri convert(Uri uri) {
        AppMethodBeat.i(28244);
        String str = uri.toString();
        if (uri.toString().contains("%")) {
            // Escape "%" first; done later it would re-escape the "%" added for ?, # and &, e.g.
            // "?" to "%3F" to "%253F".
            str = str.replaceAll("%", "%25");
        }
        if (uri.toString().contains("?")) {
            str = str.replaceAll("\\?", "%3F");
        }
        if (uri.toString().contains("#")) {
            str = str.replaceAll("#", "%23");
        }
        if (uri.toString().contains("&")) {
            str = str.replaceAll("&", "%26");
        }

        Uri fileUri = Uri.parse(str);
        AppMethodBeat.o(28244);
        return fileUri;
    }
}
