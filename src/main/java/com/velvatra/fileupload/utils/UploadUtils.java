/*
 * Static helpers for the upload. They give a fallback suffix per upload type (1 image, 2 video, 3
 * audio, anything else file), storage keys made of a prefix, a type folder and a random name, and
 * a check of a local file that returns a numbered error code with its description. Every error and
 * failure log helper goes through reportError, which writes one line under one tag.
 */
package com.velvatra.fileupload.utils;

import android.os.Looper;
import android.text.TextUtils;

import com.velvatra.util.log.LogUtil;

import java.io.File;
import java.util.UUID;

/**
 * The upload's helpers: suffixes and storage keys by file type, the local file check and the
 * error log.
 */
public class UploadUtils {

    private static final String TAG = "YppUpload";

    /** The file's suffix: the given one, else the type's own (.jpg, .mp4, .aac; none for a file). */
    public static String getSuffix(int uploadType, String suffix) {
        // A non-empty given suffix wins whatever the type, e.g. type 2 with ".mov" gives ".mov",
        // while type 2 with null gives ".mp4".
        if (!TextUtils.isEmpty(suffix)) {
            return suffix;
        }
        switch (uploadType) {
            case 1:
                return ".jpg";
            case 2:
                return ".mp4";
            case 3:
                return ".aac";
            default:
                return "";
        }
    }

    public static boolean isMainThread() {
        // A thread without a Looper gets null from myLooper, so it counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 0 when the file can be uploaded; else 101 (no path), 102 (no such file), 103 (not a
     * file), 104 (empty) or 105 (unreadable).
     */
    public static int getFileErrorCode(String path) {
        if (TextUtils.isEmpty(path)) {
            return 101;
        }
        File file = new File(path);
        // The checks run in order and the first failing one sets the code, e.g. a directory gives
        // 103 before its length is looked at.
        if (!file.exists()) {
            return 102;
        }
        if (!file.isFile()) {
            return 103;
        }
        if (file.length() == 0) {
            return 104;
        }
        return file.canRead() ? 0 : 105;
    }

    public static String getFailureDescription(int failureCode) {
        switch (failureCode) {
            case 101:
                return "文件路径为空";
            case 102:
                return "文件不存在";
            case 103:
                return "不是文件";
            case 104:
                return "文件为空";
            case 105:
                return "文件不可读";
            default:
                // Codes outside 101 to 105 get a generic text with the number appended.
                return "错误码" + failureCode;
        }
    }

    public static String imageKey(String prefix, String suffix) {
        return key(prefix, "image", suffix);
    }

    public static String videoKey(String prefix, String suffix) {
        return key(prefix, "video", suffix);
    }

    public static String audioKey(String prefix, String suffix) {
        return key(prefix, "audio", suffix);
    }

    public static String fileKey(String prefix, String suffix) {
        return key(prefix, "file", suffix);
    }

    /** prefix/type/a new unique name with the suffix, e.g. "bx/image/3f2c...e1.jpg". */
    private static String key(String prefix, String type, String suffix) {
        // The UUID's 32 hex digits without dashes make the name, so each call gives a new key; a
        // null suffix adds nothing.
        String name = UUID.randomUUID().toString().replace("-", "") + (suffix == null ? "" : suffix);
        // A null or empty prefix drops the leading part and its slash, e.g. a null prefix with
        // ".png" gives "image/" plus the 32 digits plus ".png".
        return (TextUtils.isEmpty(prefix) ? "" : prefix + "/") + type + "/" + name;
    }

    public static void trackUploadError(String businessType, String title, String message) {
        reportError(businessType, title, message);
    }

    public static void reportError(String businessType, String title, String message) {
        // Only writes a log line; nothing here sends the error anywhere else.
        LogUtil.error(TAG, businessType + " " + title + ": " + message);
    }

    public static void logFileUnavailable(String businessType, String title, String message) {
        reportError(businessType, title, message);
    }

    public static void logQiniuFailure(String businessType, String title, String message) {
        reportError(businessType, title, message);
    }

    public static void logTencentFailure(String businessType, String title, String message) {
        reportError(businessType, title, message);
    }
}
