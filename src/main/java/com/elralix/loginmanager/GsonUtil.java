/*
 * Lazily creates one shared Gson on the first getGson call and returns it afterwards; that Gson
 * skips final, transient and static fields, writes null fields as JSON nulls, and leaves HTML
 * characters unescaped.
 */
package com.elralix.loginmanager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;

/**
 * Gson封装
 */
public class GsonUtil {
    /**
     * Built on the first getGson call; any value assigned here beforehand is returned as is.
     */
    public static Gson gson;


    public static Gson getGson() {
        AppMethodBeat.i(23191);
        if (gson == null) {
            gson = new GsonBuilder()
                    .excludeFieldsWithModifiers(
                            Modifier.FINAL
                            , Modifier.TRANSIENT
                            , Modifier.STATIC)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
        }

        Gson gson = GsonUtil.gson;
        AppMethodBeat.o(23191);
        return gson;
    }

}
