/*
 * Serializable base model carrying an optional custom icon URL and custom text, plus a generic
 * Gson factory that turns a JSON string into any subclass of this type.
 */
package com.elralix.model.container.entity.wechat;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;

import java.io.Serializable;

public class BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String customIcon;//自定义icon的url
    public String customText;//自定义文案

    /**
     * Returns null both for a null or empty string and for any exception Gson throws, so callers
     * cannot tell malformed JSON from missing input; each return path closes the trace opened on
     * entry.
     */
    public static <T extends BaseModel> T fromJson(String json, Class<T> cls) {
        AppMethodBeat.i(35449);
        if (TextUtils.isEmpty(json)) {
            AppMethodBeat.o(35449);
            return null;
        }
        try {
            T t = new Gson().fromJson(json, cls);
            AppMethodBeat.o(35449);
            return t;
        } catch (Exception e) {
            AppMethodBeat.o(35449);
            return null;
        }
    }

    public String getCustomIcon() {
        return customIcon;
    }

    public String getCustomText() {
        return customText;
    }

    public void setCustomIcon(String customIcon) {
        this.customIcon = customIcon;
    }

    public void setCustomText(String customText) {
        this.customText = customText;
    }
}
