package com.mivomex.common.util;

import android.os.Build;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class OsHelper {

    /** The vendors whose systems stop an app from opening screens from the background unless allowed. */
    private static final List<String> RESTRICTED = Arrays.asList("xiaomi", "huawei", "honor", "oppo", "vivo", "meizu");

    public static boolean isRestrictedRom() {
        return RESTRICTED.contains(String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.ROOT));
    }
}
