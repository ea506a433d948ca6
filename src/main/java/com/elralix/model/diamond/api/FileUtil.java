/*
 * Reads a named file from the app's external cache directory into a string, using the shared
 * Context. It returns an empty string when the Context is null, the file is missing or reading
 * throws, so callers treat empty as no data.
 */
package com.elralix.model.diamond.api;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileInputStream;

/**
 * 文件工具类
 */
public class FileUtil {

    public static String readCacheFile(String fileName) {
        AppMethodBeat.i(36382);
        Context context = DiamondLevelModule.getContext();
        if (context == null) {
            AppMethodBeat.o(36382);
            return "";
        }
        File file = new File(DiamondLevelModule.getContext().getExternalCacheDir(), fileName);
        String result = "";
        try {
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                // The buffer size comes from available() and is filled with one read; the bytes
                // are decoded with the platform default charset.
                byte[] bytes = new byte[fis.available()];
                fis.read(bytes);
                result = new String(bytes);
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(36382);
        return result;
    }


}
