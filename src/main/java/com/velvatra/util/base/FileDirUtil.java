/*
 * Resolves named subdirectories under the app's cache and files directories through the context
 * held by EnvironmentService, creating them on demand with ensureDir. The external variants fall
 * back to internal storage when the external directory is unavailable, and each path method
 * returns getPath of its matching File method.
 */
package com.velvatra.util.base;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import java.io.File;

public class FileDirUtil {
    public static Context getContext() {
        AppMethodBeat.i(9739);
        Context context = EnvironmentService.getInstance().getContext();
        AppMethodBeat.o(9739);
        return context;
    }

    public static File getCacheDir(String dirName) {
        AppMethodBeat.i(9744);
        File file = new File(getContext().getCacheDir(), dirName);
        ensureDir(file);
        AppMethodBeat.o(9744);
        return file;
    }

    public static String getCachePath(String dirName) {
        AppMethodBeat.i(9746);
        String path = getCacheDir(dirName).getPath();
        AppMethodBeat.o(9746);
        return path;
    }

    public static File getExternalCacheDir(String dirName) {
        File externalCacheDir;
        AppMethodBeat.i(9747);
        // getExternalCacheDir returns null when shared storage is unavailable, and then the
        // internal cache directory is used instead.
        if (getContext().getExternalCacheDir() != null) {
            externalCacheDir = getContext().getExternalCacheDir();
        } else {
            externalCacheDir = getContext().getCacheDir();
        }
        File file = new File(externalCacheDir, dirName);
        ensureDir(file);
        AppMethodBeat.o(9747);
        return file;
    }

    public static String getExternalCachePath(String dirName) {
        AppMethodBeat.i(9749);
        String path = getExternalCacheDir(dirName).getPath();
        AppMethodBeat.o(9749);
        return path;
    }

    public static File getExternalFilesDir(String dirName) {
        File externalFilesDir;
        AppMethodBeat.i(9750);
        // Same fallback as getExternalCacheDir, here to the internal files directory.
        if (getContext().getExternalFilesDir("") != null) {
            externalFilesDir = getContext().getExternalFilesDir("");
        } else {
            externalFilesDir = getContext().getFilesDir();
        }
        File file = new File(externalFilesDir, dirName);
        ensureDir(file);
        AppMethodBeat.o(9750);
        return file;
    }

    public static String getExternalFilesPath(String dirName) {
        AppMethodBeat.i(9752);
        String path = getExternalFilesDir(dirName).getPath();
        AppMethodBeat.o(9752);
        return path;
    }

    public static void ensureDir(File file) {
        AppMethodBeat.i(9754);
        // mkdirs also creates missing parents, so dirName may hold nested segments such as "a/b".
        // Its result is ignored: if creation fails, or a regular file sits at the path, the caller
        // still gets the File.
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        AppMethodBeat.o(9754);
    }
}
