/*
 * Provides static helpers for a main-thread executor, checking whether shared storage is usable,
 * and measuring directory trees. getDirSize walks a tree recursively, summing file lengths.
 * isExistingDirectory guards it, and getFormattedDirSize scales its byte count for display.
 */
package com.velvatra.android.amumu.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.permission.Permissions;

import java.io.File;
import java.util.concurrent.Executor;

public class Utils {

    /**
     * An executor that runs tasks on the main thread.
     */
    public static final Executor mainExecutor;

    static {
        AppMethodBeat.i(7303);
        // The handler is bound to the main looper, so execute always posts; a runnable runs later
        // on the main thread even when it is submitted from the main thread.
        mainExecutor =
                new Executor() {
                    public final Handler handler;

                    {
                        AppMethodBeat.i(7283);
                        handler = new Handler(Looper.getMainLooper());
                        AppMethodBeat.o(7283);
                    }

                    @Override
                    public void execute(@NonNull Runnable runnable) {
                        AppMethodBeat.i(7284);
                        handler.post(runnable);
                        AppMethodBeat.o(7284);
                    }
                };
        AppMethodBeat.o(7303);
    }

    public static boolean isSdCardMounted() {
        AppMethodBeat.i(7302);
        // Requires the write permission and also either mounted storage or storage that is not
        // removable.
        boolean isCard = Permissions.isWriteStoragePermissionGranted() &&
                (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable());
        AppMethodBeat.o(7302);
        return isCard;
    }

    /**
     * 取得文件夹大小
     */
    public static long getDirSize(File dir) {
        // Returns 0 for null, a missing path or a plain file. It also returns 0 when listFiles
        // gives null, which happens on an I/O error.
        AppMethodBeat.i(7291);
        if (!isExistingDirectory(dir)) {
            AppMethodBeat.o(7291);
            return 0;
        }
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            AppMethodBeat.o(7291);
            return 0;
        }
        long size = 0;
        for (File file : files) {
            // Subdirectories recurse, so a folder holding a 100-byte file and a subfolder with a
            // 50-byte file totals 150.
            size += file.isDirectory() ? getDirSize(file) : file.length();
        }
        AppMethodBeat.o(7291);
        return size;
    }

    /** The folder's size, as "1.50MB" (B, KB, MB, GB, two decimals). */
    public static String getFormattedDirSize(String path) {
        // For 1572864 bytes, the loop divides to 1536 and then 1.5, giving "1.50MB"; it stops at
        // GB, so very large sizes show as thousands of GB.
        double size = getDirSize(new File(path));
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot whatever the device locale.
        return String.format(java.util.Locale.US, "%.2f%s", size, units[unit]);
    }

    public static boolean isExistingDirectory(File unknownFile) {
        AppMethodBeat.i(7292);
        boolean isTrue = ((unknownFile != null) &&
                (unknownFile.exists()) &&
                (unknownFile.isDirectory()));
        AppMethodBeat.o(7292);
        return isTrue;
    }

}
