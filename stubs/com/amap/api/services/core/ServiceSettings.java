package com.amap.api.services.core;

import android.content.Context;

/**
 * Stand-in for the AMap search SDK's settings: the privacy consent calls, which it accepts.
 */
public class ServiceSettings {

    public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
    }

    public static void updatePrivacyAgree(Context context, boolean agree) {
    }
}
