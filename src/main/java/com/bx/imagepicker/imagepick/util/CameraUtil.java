/*
 * Camera capture helpers that share one static field. createCaptureIntent picks a directory, names
 * a unique JPEG path, stores it in cameraOutputFile and hands a shareable URI to the camera app;
 * startCamera launches that intent. After the capture, getCameraOutputFile returns the same field,
 * and scanMediaFile asks the media scanner to index it. The field keeps only the latest target, so
 * the calls must run in that order, and a newer intent overwrites the earlier path.
 */
package com.bx.imagepicker.imagepick.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.cache2.CacheManager;

import java.io.File;
import java.util.List;
import java.util.UUID;

@Deprecated
public class CameraUtil {

    /**
     * This is null until createCaptureIntent finds a camera app. For a moment it holds the
     * directory before it is reassigned to the file.
     */
    public static File cameraOutputFile;

    @Deprecated
    public static File createUniqueFile(File dir, String prefix, String suffix) {
        AppMethodBeat.i(15717);
        // The mkdirs result is not checked. The returned File only names a path, and nothing is
        // written to it here.
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }

        // A random UUID keeps each name distinct, for example "IMG_" + a 36-character UUID +
        // ".jpg".
        String filename = prefix + UUID.randomUUID().toString() + suffix;
        File result = new File(dir, filename);
        AppMethodBeat.o(15717);
        return result;
    }

    @Deprecated
    public static void scanMediaFile(Context context, File photoFile) {
        AppMethodBeat.i(15719);
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photoFile);
        scanIntent.setData(contentUri);
        context.sendBroadcast(scanIntent);
        AppMethodBeat.o(15719);
    }

    @Deprecated
    public static File getCameraOutputFile() {
        return cameraOutputFile;
    }

    /**
     * 启动相机Intent
     */
    @Deprecated
    public static void startCamera(Activity activity, int requestCode) {
        AppMethodBeat.i(15714);
        Intent intent = createCaptureIntent(activity);
        // Null means no camera app resolved; then nothing is launched and no result arrives.
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
        AppMethodBeat.o(15714);
    }

    @Deprecated
    public static Intent createCaptureIntent(Activity activity) {
        AppMethodBeat.i(15716);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The steps below run only when a camera app exists. Otherwise the static field is left
        // unchanged and null is returned.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            // Uses the camera cache folder only while external storage is mounted, else the app's
            // own files directory (the file provider shares both).
            if (ImagePickerUtils.isSdCardMounted()) {
                cameraOutputFile = new File(CacheManager.getInstance()
                        .getCache(2, "BxBase").getDirectory() + File.separator + "Camera" + File.separator);
            } else {
                cameraOutputFile = new File(activity.getFilesDir(), "Camera");
            }
            cameraOutputFile = createUniqueFile(cameraOutputFile, "IMG_", ".jpg");
            // 进行了版本自动兼容
            Uri uri = NougatFileProvideTools.getUriForFile(activity, cameraOutputFile);
            // Read and write access is granted to every package that handles the capture intent,
            // because the camera app the user will pick is not known in advance.
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            AppMethodBeat.o(15716);
            return intent;
        }
        AppMethodBeat.o(15716);
        return null;
    }
}
