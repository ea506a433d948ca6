/*
 * Copies an image or video file into shared storage and reports the outcome through a Result that
 * is returned at once and filled in later. The Activity entry points check that the Activity is
 * alive and request write permission. On grant, isScopedStorageRequired picks the path: the
 * MediaStore path inserts a DCIM entry and streams the bytes into it, and the external-dir path
 * copies the file into a folder named by getAppLabel, then asks the media scanner to index it.
 * Each save method does its work on the ThreadPoolUtil pool, so callers learn the file name or
 * path only by subscribing to the returned Result.
 */
package com.velvatra.android.amumu.cache2.album;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.utils.ThreadPoolUtil;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.app.AppLifecycleManager;
import com.velvatra.util.base.LogDevUtil;
import com.velvatra.util.permission.Permissions;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * 文件相关工具类
 */
public class AlbumUtils {
    /**
     * 从Activity中保存图片到公共目录
     *
     * @param activity 上下文Activity
     * @param file     图片文件
     */
    public static Result<String> saveImageFromActivity(Activity activity, File file) {
        AppMethodBeat.i(6652); //mb.start
        // The Result is returned before any permission answer or copy has finished; the grant
        // branch, the deny branch or the background save sets its value later, and subscribe
        // replays a value that was set earlier.
        Result<String> result = new Result<>();
        // A null, finishing or destroyed Activity fails at once, so the returned Result already
        // holds this error when the caller subscribes.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            result.setError(new IllegalArgumentException("activity is null or not alive"));
        } else {
            // Both callbacks write into the same result object: the grant callback hands it to a
            // save method that fills it from a worker thread, and the deny callback fills it with
            // an error.
            Permissions.requestWriteStorageQuiet(true, activity,
                    () -> {
                        AppMethodBeat.i(7245); //mb.start
                        // isScopedStorageRequired is true only when both the target SDK and the
                        // device SDK are at least R; then the file goes through MediaStore,
                        // otherwise it is copied straight into an app-named folder.
                        if (isScopedStorageRequired()) {
                            saveImageToMediaStore(result, file);
                        } else {
                            saveImageToExternalDir(result, file);
                        }
                        AppMethodBeat.o(7245); //mb.end
                    },
                    () -> {
                        AppMethodBeat.i(7244); //mb.start
                        // Denial is reported like any other failure, through setError, so a
                        // subscriber receives onError and then onFinish.
                        result.setError(new IllegalArgumentException("No storage permissions"));
                        AppMethodBeat.o(7244); //mb.end
                    });
        }
        AppMethodBeat.o(6652); //mb.end
        return result;
    }

    /**
     * 从当前Activity中保存图片到公共目录
     *
     * @param file 图片文件
     */
    public static Result<String> saveImageFromCurrentActivity(File file) {
        AppMethodBeat.i(6935); //mb.start
        // The current Activity from AppLifecycleManager may be null, and in that case the returned
        // Result already holds the not-alive error.
        Result<String> r = saveImageFromActivity(AppLifecycleManager.getInstance().getCurrentActivity(), file);
        AppMethodBeat.o(6935); //mb.end
        return r;
    }

    /**
     * 无Activity,来自Application的上下文保存图片到公共目录:DCIM
     *
     * @param file 图片文件
     */
    public static Result<String> saveImageToMediaStore(Result<String> result, File file) {
        AppMethodBeat.i(6937); //mb.start
        // The passed-in result is returned right away; everything inside this lambda runs later on
        // the ThreadPoolUtil pool and fills result from there.
        ThreadPoolUtil.getInstance().execute(() -> {
            AppMethodBeat.i(7237); //mb.start
            //以Application Context来保存图片到相册上
            if (canReadFile(file)) {
                String mime;
                String ext;
                // Uri.fromFile gives a file URI that isGifUri opens through the ContentResolver to
                // check the first three bytes; every other file is stored with a .jpg name and the
                // image/jpeg type.
                if (isGifUri(Uri.fromFile(file))) {
                    ext = ".gif";
                    mime = "image/gif";
                } else {
                    ext = ".jpg";
                    mime = "image/jpeg";
                }
                // The name is the current epoch milliseconds plus the extension, for example
                // 12345.gif; on success this display name, not a path, is what the result carries.
                String fileName = System.currentTimeMillis() + ext;
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, mime);
                // RELATIVE_PATH is only put on Q and later, so on older releases the insert goes
                // ahead without a folder hint.
                if (isAndroidQOrLater()) {
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                }
                ContentResolver resolver = EnvironmentService.getInstance().getContext().getContentResolver();
                // insert creates the media row before any bytes exist; the finally block deletes
                // it again when written is still false, so a failed copy leaves no empty entry
                // behind.
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    InputStream inputStream = null;
                    OutputStream out = null;
                    boolean written = false;
                    try {
                        inputStream = new FileInputStream(file);
                        BufferedInputStream bis = new BufferedInputStream(inputStream);
                        int len;
                        // Copies in 1 KB chunks: read returns -1 only at the end of the stream,
                        // which ends the loop, and each chunk is flushed to the resolver stream as
                        // soon as it is written.
                        byte[] buffer = new byte[1024];
                        out = resolver.openOutputStream(uri);
                        if (out != null) {
                            BufferedOutputStream bos = new BufferedOutputStream(out);
                            len = bis.read(buffer);
                            while (len >= 0) {
                                bos.write(buffer, 0, len);
                                bos.flush();
                                len = bis.read(buffer);
                            }
                            bos.close();
                            // written is set only after bos.close returns, so an IOException while
                            // closing still counts as unwritten and makes the finally block delete
                            // the row.
                            written = true;
                        } else {
                            result.setError(new IllegalArgumentException("contentResolver.openOutputStream is null"));
                        }
                        bis.close();
                        // setResult comes after bis.close, so if closing the source throws after a
                        // complete write, the caller gets an error while the row is kept.
                        if (written) {
                            result.setResult(fileName);
                        }
                    } catch (IOException e) {
                        e.printStackTrace(); //ignore
                        result.setError(e);
                    } finally {
                        // These closes cover the paths where an exception skipped the explicit
                        // ones; closeQuietly swallows IOException so the delete after them still
                        // runs.
                        closeQuietly(inputStream);
                        closeQuietly(out);
                        if (!written) {
                            resolver.delete(uri, null, null);
                        }
                    }
                } else {
                    result.setError(new IllegalArgumentException("File uri is null"));
                }
            } else {
                result.setError(new IllegalArgumentException("File can't Read"));
            }
            AppMethodBeat.o(7237); //mb.end
        });
        AppMethodBeat.o(6937); //mb.end
        return result;
    }

    /**
     * 无Activity,来自Application的上下文保存图片到外部存储中以应用名称命名的目录
     *
     * @param file 图片文件
     */
    public static Result<String> saveImageToExternalDir(Result<String> result, File file) {
        AppMethodBeat.i(6939); //mb.start
        // Like the MediaStore variant, this returns result at once and works on the pool, but on
        // success the value is the absolute target path rather than a display name.
        ThreadPoolUtil.getInstance().execute(() -> {
            AppMethodBeat.i(7235); //mb.start
            if (canReadFile(file)) {
                String suffix;
                if (isGifUri(Uri.fromFile(file))) {
                    suffix = ".gif";
                } else {
                    suffix = ".jpg";
                }
                // The folder sits at the root of external storage and is named by getAppLabel, for
                // example <root>/MyApp; mkdir creates only that last level.
                File cacheDir = new File(Environment.getExternalStorageDirectory(), getAppLabel());
                if (!cacheDir.exists()) {
                    cacheDir.mkdir();
                }
                // The target name is epoch milliseconds plus the suffix, for example
                // <root>/MyApp/12345.jpg, and this full path is what setResult receives.
                String targetPath = cacheDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + suffix;
                // copyFile reports failure by returning false rather than throwing, so every copy
                // error ends up as the generic IOException below.
                if (copyFile(file.getAbsolutePath(), targetPath)) {
                    result.setResult(targetPath);
                } else {
                    result.setError(new IOException("Copy file error,May be file can't read,Please confirm whether you have storage permissions"));
                }
                EnvironmentService.getInstance().getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + targetPath))); //必须刷新媒体库
            } else {
                result.setError(new IllegalArgumentException("File can't Read"));
            }
            AppMethodBeat.o(7235); //mb.end
        });
        AppMethodBeat.o(6939); //mb.end
        return result;
    }

    /**
     * 从Activity中保存视频到公共目录
     *
     * @param activity 上下文Activity
     * @param file     视频文件
     */
    public static Result<String> saveVideoFromActivity(Activity activity, File file) {
        AppMethodBeat.i(6932); //mb.start
        Result<String> result = new Result<>();
        // Same flow as saveImageFromActivity with the alive check written the other way round;
        // only the two save methods differ.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            Permissions.requestWriteStorageQuiet(true, activity,
                    () -> {
                        AppMethodBeat.i(7243); //mb.start
                        if (isScopedStorageRequired()) {
                            saveVideoToMediaStore(result, file);
                        } else {
                            saveVideoToExternalDir(result, file);
                        }
                        AppMethodBeat.o(7243); //mb.end
                    },
                    () -> {
                        AppMethodBeat.i(7242); //mb.start
                        result.setError(new IllegalArgumentException("No storage permissions"));
                        AppMethodBeat.o(7242); //mb.end
                    });
        } else {
            result.setError(new IllegalArgumentException("activity is null or not alive"));
        }
        AppMethodBeat.o(6932); //mb.end
        return result;
    }

    /**
     * 无Activity,来自Application的上下文保存视频到公共目录:DCIM
     *
     * @param file 视频文件
     */
    public static Result<String> saveVideoToMediaStore(Result<String> result, File file) {
        AppMethodBeat.i(6933); //mb.start
        ThreadPoolUtil.getInstance().execute(() -> {
            AppMethodBeat.i(7240); //mb.start
            //以Application Context来保存视频到相册上
            if (canReadFile(file)) {
                // Every video is stored with the MP4 name and type; unlike the image path, the
                // content is not checked.
                String mime = "video/mp4";
                String ext = ".mp4";
                String fileName = System.currentTimeMillis() + ext;
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Video.Media.MIME_TYPE, mime);
                if (isAndroidQOrLater()) {
                    values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                }
                ContentResolver resolver = EnvironmentService.getInstance().getContext().getContentResolver();
                // Same insert, stream, then delete-if-not-written sequence as
                // saveImageToMediaStore, but against the video collection.
                Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    InputStream inputStream = null;
                    OutputStream out = null;
                    boolean written = false;
                    try {
                        inputStream = new FileInputStream(file);
                        BufferedInputStream bis = new BufferedInputStream(inputStream);
                        int len;
                        byte[] buffer = new byte[1024];
                        out = resolver.openOutputStream(uri);
                        if (out != null) {
                            BufferedOutputStream bos = new BufferedOutputStream(out);
                            len = bis.read(buffer);
                            while (len >= 0) {
                                bos.write(buffer, 0, len);
                                bos.flush();
                                len = bis.read(buffer);
                            }
                            bos.close();
                            written = true;
                        } else {
                            result.setError(new IllegalArgumentException("contentResolver.openOutputStream is null"));
                        }
                        bis.close();
                        if (written) {
                            result.setResult(fileName);
                        }
                    } catch (IOException e) {
                        e.printStackTrace(); //ignore
                        result.setError(e);
                    } finally {
                        closeQuietly(inputStream);
                        closeQuietly(out);
                        if (!written) {
                            resolver.delete(uri, null, null);
                        }
                    }
                } else {
                    result.setError(new IllegalArgumentException("File uri is null"));
                }
            } else {
                result.setError(new IllegalArgumentException("File can't Read"));
            }
            AppMethodBeat.o(7240); //mb.end
        });
        AppMethodBeat.o(6933); //mb.end
        return result;
    }

    /**
     * 无Activity,来自Application的上下文保存视频到外部存储中以应用名称命名的目录
     *
     * @param file 视频文件
     */
    public static Result<String> saveVideoToExternalDir(Result<String> result, File file) {
        AppMethodBeat.i(6934); //mb.start
        ThreadPoolUtil.getInstance().execute(() -> {
            // No readability check runs here; a missing or unreadable source makes copyFile return
            // false, which is reported as the IOException below.
            AppMethodBeat.i(7239); //mb.start
            String suffix = ".mp4";
            File cacheDir = new File(Environment.getExternalStorageDirectory(), getAppLabel());
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }
            String targetPath = cacheDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + suffix;
            if (copyFile(file.getAbsolutePath(), targetPath)) {
                result.setResult(targetPath);
            } else {
                result.setError(new IOException("Copy file error,May be file can't read,Please confirm whether you have storage permissions"));
            }
            EnvironmentService.getInstance().getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + targetPath))); //必须刷新媒体库
            AppMethodBeat.o(7239); //mb.end
        });
        AppMethodBeat.o(6934); //mb.end
        return result;
    }

    /**
     * 文件复制
     */
    public static boolean copyFile(String srcPath, String targetPath) {
        // Copies with a single FileChannel.transferFrom call that asks for srcChannel.size() bytes
        // from position 0; any exception, such as a missing source or an unwritable target, is
        // caught and shows only as a false return.
        AppMethodBeat.i(7230); //mb.start
        boolean result = false;
        FileChannel srcChannel = null;
        FileChannel targetChannel = null;
        try {
            srcChannel = new FileInputStream(new File(srcPath)).getChannel();
            // FileOutputStream creates the target or truncates it, so an existing file at
            // targetPath is overwritten.
            targetChannel = new FileOutputStream(new File(targetPath)).getChannel();
            targetChannel.transferFrom(srcChannel, 0, srcChannel.size());
            result = true;
        } catch (Exception e) {
            e.printStackTrace(); //ignore
        } finally {
            try {
                if (srcChannel != null) {
                    srcChannel.close();
                }
                if (targetChannel != null) {
                    targetChannel.close();
                }
            } catch (Exception ignored) {

            }
        }
        AppMethodBeat.o(7230); //mb.end
        return result;
    }

    /**
     * True only for a non-null file that exists and is readable; the && chain stops at the first
     * false, so a null file never reaches exists().
     */
    public static boolean canReadFile(File file) {
        AppMethodBeat.i(7228); //mb.start
        boolean canRead = file != null && file.exists() && file.canRead();
        AppMethodBeat.o(7228); //mb.end
        return canRead;
    }

    /**
     * A close that accepts null, used by the MediaStore copies; an IOException from close is
     * dropped so cleanup in a finally block never throws.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Loads the application label through PackageManager with the EnvironmentService context; it
     * falls back to demoapp both when the package info is null and when the package name is not
     * found.
     */
    public static String getAppLabel() {
        AppMethodBeat.i(6938); //mb.start
        PackageManager packageManager;
        PackageInfo packageInfo;
        Context context = EnvironmentService.getInstance().getContext();
        packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String label;
            if (packageInfo != null) {
                label = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            } else {
                label = "demoapp";
            }
            AppMethodBeat.o(6938); //mb.end
            return label;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(6938); //mb.end
        return "demoapp";
    }

    /**
     * Q is API 29; RELATIVE_PATH is written only when this is true.
     */
    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * 读取前3个字节判断是否为GIF
     */
    public static boolean isGifUri(Uri imgUri) {
        // Opens the URI through the ContentResolver and compares its first three bytes, ignoring
        // case, with gif; a short read, a null stream (the read then throws) or any open error
        // gives false.
        AppMethodBeat.i(6941); //mb.start
        InputStream io = null;
        boolean result;
        try {
            ContentResolver resolver = EnvironmentService.getInstance().getContext().getContentResolver();
            io = resolver.openInputStream(imgUri);
            byte[] b = new byte[3];
            result = ((io.read(b, 0, 3) == 3) && (new String(b).equalsIgnoreCase("gif")));
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            if (io != null) {
                try {
                    io.close();
                } catch (Exception ex) {
                    LogDevUtil.log(ex.getMessage());
                }
            }
        }
        AppMethodBeat.o(6941); //mb.end
        return result;
    }

    /**
     * 是否需要使用分区存储
     */
    public static boolean isScopedStorageRequired() {
        AppMethodBeat.i(7232); //mb.start
        // Requires both the app's targetSdkVersion and the running device to be at least R (API
        // 30); an app targeting a lower level on a newer device still takes the direct-file path.
        boolean needStorage = EnvironmentService.getInstance().getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        AppMethodBeat.o(7232); //mb.end
        return needStorage;
    }
}
