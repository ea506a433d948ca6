/*
 * Resolves cache paths for video work. getCacheDirPath picks the external or the internal cache,
 * and the other two methods append a fixed subfolder to that path. Nothing here creates the
 * directories.
 */
package com.bx.imagepicker.imagepick.util;

import android.content.Context;
import android.os.Environment;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.File;

public class FileUtil {

    public static String getVideoThumbnailDir(Context context) {
        AppMethodBeat.i(15722);
        // For example, this gives "<cache>/videoThumbnail", joined with a forward slash.
        String videoThumbnailDir = getCacheDirPath(context) + "/videoThumbnail";
        AppMethodBeat.o(15722);
        return videoThumbnailDir;
    }

    public static String getCacheDirPath(Context context) {
        AppMethodBeat.i(15721);
        String cacheDirPath;
        // The external cache is tried when storage is mounted or not removable, and it is used
        // only if it exists. An unmounted removable card or a missing external cache directory
        // falls back to the internal cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File externalCacheDir = context.getExternalCacheDir();
            if (null != externalCacheDir && externalCacheDir.exists()) {
                cacheDirPath = externalCacheDir.getPath();
            } else {
                cacheDirPath = context.getCacheDir().getPath();
            }
        } else {
            cacheDirPath = context.getCacheDir().getPath();
        }
        AppMethodBeat.o(15721);
        return cacheDirPath;
    }

    public static String getCropVideoDir(Context context) {
        AppMethodBeat.i(15723);
        String cropVideoCacheDir = getCacheDirPath(context) + "/cropVideo";
        AppMethodBeat.o(15723);
        return cropVideoCacheDir;
    }

}
