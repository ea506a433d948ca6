/*
 * A capture first creates the target file and records its absolute path and FileProvider uri. Only
 * then does it start the camera, with write permission on that uri, and the two getters return
 * those values to whoever handles the result. dispatchCaptureIntent reads the strategy's
 * authority, so setCaptureStrategy must be called before it. Nothing is recorded when no camera
 * app resolves, the file cannot be made, or an IOException occurs, and the getters then keep their
 * earlier values.
 */
package com.velvatra.android.luxalbum.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.velvatra.android.luxalbum.helper.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes a photo with the device's camera into a new file of the app's pictures folder (in the
 * capture strategy's directory), shared with the camera through the strategy's FileProvider
 * authority; the fragment, when there is one, receives the result.
 */
public class MediaStoreCompat {
    private final Activity activity;
    private final Fragment fragment;
    private CaptureStrategy captureStrategy;
    private Uri currentPhotoUri;
    private String currentPhotoPath;

    public MediaStoreCompat(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public MediaStoreCompat(Activity activity) {
        this(activity, null);
    }

    /**
     * The activity is taken from the fragment at construction, so the fragment must already be
     * attached.
     */
    public MediaStoreCompat(Fragment fragment) {
        this(fragment.getActivity(), fragment);
    }

    public void setCaptureStrategy(CaptureStrategy strategy) {
        captureStrategy = strategy;
    }

    public CaptureStrategy getCaptureStrategy() {
        return captureStrategy;
    }

    public File createImageFile() throws IOException {
        // The stamp has one-second resolution: two captures within the same second get the same
        // name, and the existing file is reused.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // With a strategy directory of "camera", for example, the file goes into a camera folder
        // under the app's external Pictures directory.
        if (captureStrategy != null && captureStrategy.directory != null) {
            dir = new File(dir, captureStrategy.directory);
        }
        // getExternalFilesDir returns null when shared storage is unavailable; that case and a
        // failed mkdirs both give null instead of an exception.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        File file = new File(dir, "JPEG_" + timeStamp + ".jpg");
        return file.exists() || file.createNewFile() ? file : null;
    }

    public void dispatchCaptureIntent(Context context, int requestCode) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Returns quietly when no installed app can take a picture.
        if (captureIntent.resolveActivity(context.getPackageManager()) == null) {
            return;
        }
        File photoFile;
        try {
            photoFile = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (photoFile == null) {
            return;
        }
        currentPhotoPath = photoFile.getAbsolutePath();
        currentPhotoUri = FileProvider.getUriForFile(context, captureStrategy.authority, photoFile);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, currentPhotoUri);
        captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // With a fragment, the result goes to the fragment's onActivityResult under requestCode.
        if (fragment != null) {
            fragment.startActivityForResult(captureIntent, requestCode);
        } else {
            activity.startActivityForResult(captureIntent, requestCode);
        }
    }

    public Uri getCurrentPhotoUri() {
        return currentPhotoUri;
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }
}
