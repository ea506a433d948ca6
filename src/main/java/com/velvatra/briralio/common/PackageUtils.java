/*
 * Reads the app's manifest meta-data and caches the Bundle in a static field. getMetaString looks
 * a key up in that Bundle and returns a default for missing or empty values.
 */
package com.velvatra.briralio.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

public class PackageUtils {

    public static Bundle metaData;

    public static Bundle getMetaData(Context context) {
        AppMethodBeat.i(33327);
        // The Bundle is cached once found. A failed lookup is swallowed and leaves null, so the
        // next call tries again.
        if (metaData == null) {
            try {
                metaData = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData;
            } catch (Exception ignore) {
            }
        }
        AppMethodBeat.o(33327);
        return metaData;
    }

    public static String getMetaString(Context context, String key, String defaultV) {
        AppMethodBeat.i(33328);
        Bundle bundle = getMetaData(context);
        // A null Bundle, from a failed lookup or an app without meta-data, is treated as a missing
        // key.
        String value = bundle != null ? bundle.getString(key) : null;
        // For example, a key absent from the Bundle, or one whose value is "", returns defaultV.
        if (!TextUtils.isEmpty(value)) {
            AppMethodBeat.o(33328);
            return value;
        }
        AppMethodBeat.o(33328);
        return defaultV;
    }
}
