package com.bx.core.utils;

import android.content.Context;

import com.bx.core.R;
import com.bx.core.common.MediaItem;
import com.velvatra.environment.EnvironmentService;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

/**
 * The app's files: its cache and media folders, folder sizes and deletion.
 */
public class FileUtils {

    /** The app's cache folder, ending with a separator. */
    public static String getAppCachePath() {
        Context context = EnvironmentService.getInstance().getContext();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return dir.getAbsolutePath() + File.separator;
    }

    /** A folder under the app's files folder, made when missing, ending with a separator. */
    public static String getDirPath(String name) {
        Context context = EnvironmentService.getInstance().getContext();
        File base = context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir();
        File dir = new File(base, name);
        createOrExistsDir(dir.getAbsolutePath());
        return dir.getAbsolutePath() + File.separator;
    }

    /** The folder recorded videos go to, ending with a separator. */
    public static String getVideoDirPath() {
        return getDirPath("video");
    }

    public static boolean createOrExistsDir(String path) {
        File dir = new File(path);
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(String path) {
        return deleteFile(path, true);
    }

    /**
     * Deletes a file, or what a folder holds; the folder itself goes too when deleteThisPath is
     * set.
     */
    public static boolean deleteFile(String path, boolean deleteThisPath) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        boolean deleted = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleted &= deleteFile(child.getAbsolutePath(), true);
            }
        }
        if (file.isFile() || deleteThisPath) {
            deleted &= file.delete();
        }
        return deleted;
    }

    public static boolean deleteDir(String path, boolean deleteThisPath) {
        return deleteFile(path, deleteThisPath);
    }

    /** The bytes of a file, or of all a folder holds. */
    public static long getDirSize(String path) {
        return size(new File(path));
    }

    private static long size(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    /** A byte count in B, KB, MB or GB, rounded to the given digits after the point. */
    public static String formatSize(long size, int scale) {
        String[] units = {"B", "KB", "MB", "GB"};
        BigDecimal value = BigDecimal.valueOf(size);
        int unit = 0;
        while (value.compareTo(BigDecimal.valueOf(1024)) >= 0 && unit < units.length - 1) {
            value = value.divide(BigDecimal.valueOf(1024));
            unit++;
        }
        return value.setScale(unit == 0 ? 0 : scale, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }

    /** The original-size label: with the box checked and photos picked, their files' total size too. */
    public static String getOriginalSizeText(Context context, List<MediaItem> items, boolean checked) {
        long total = 0;
        if (checked && items != null) {
            for (MediaItem item : items) {
                if (item != null && item.filePath != null) {
                    total += new File(item.filePath).length();
                }
            }
        }
        if (total == 0) {
            return context.getString(R.string.album_original);
        }
        return context.getString(R.string.album_original_size, formatSize(total, 1));
    }
}
