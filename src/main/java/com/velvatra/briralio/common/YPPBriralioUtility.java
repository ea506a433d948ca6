package com.velvatra.briralio.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.github.pengfeizhou.jscore.JSValue;

/**
 * Helpers of the briralio plugins: the activity behind a context, and script values read with a
 * default for a missing or mistyped one.
 */
public class YPPBriralioUtility {

    public static Activity unwrap(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean asBoolean(JSValue value, boolean defaultValue) {
        return value != null && value.isBoolean() ? value.asBoolean().value() : defaultValue;
    }

    public static float asFloat(JSValue value, float defaultValue) {
        return value != null && value.isNumber() ? value.asNumber().toFloat() : defaultValue;
    }

    public static int asInt(JSValue value, int defaultValue) {
        return value != null && value.isNumber() ? value.asNumber().toInt() : defaultValue;
    }
}
