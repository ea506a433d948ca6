/*
 * Builds a shared Gson instance and the reflected Type for QiniuResult once, at class load, and
 * keeps them in static fields. The anonymous TypeToken subclass lets Gson obtain that Type at
 * runtime.
 */
package com.velvatra.upload;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvatra.upload.bean.QiniuResult;

import java.lang.reflect.Type;

public class FileUploadManager {
    private static Type qiniuResultType;
    private static Gson gson;

    static {
        AppMethodBeat.i(31937);
        qiniuResultType = new TypeToken<QiniuResult>() {
        }.getType();
        gson = new Gson();
        AppMethodBeat.o(31937);
    }
}
