/*
 * Serializable base for models parsed from JSON with Gson, carrying an optional custom icon and
 * text that every subclass inherits.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;

import java.io.Serializable;

public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public String customIcon;
    public String customText;

    /**
     * Returns null for a null or empty string and for any exception Gson raises, so callers check
     * for null instead of catching; cls picks the subclass to build.
     */
    public static <T extends BaseModel> T fromJson(String json, Class<T> cls) {
        AppMethodBeat.i(5258);
        if (TextUtils.isEmpty(json)) {
            AppMethodBeat.o(5258);
            return null;
        }
        try {
            T t = new Gson().fromJson(json, cls);
            AppMethodBeat.o(5258);
            return t;
        } catch (Exception unused) {
            AppMethodBeat.o(5258);
            return null;
        }
    }

    public String getCustomIcon() {
        return this.customIcon;
    }

    public String getCustomText() {
        return this.customText;
    }

    public void setCustomIcon(String customIcon) {
        this.customIcon = customIcon;
    }

    public void setCustomText(String customText) {
        this.customText = customText;
    }
}
