/*
 * Compresses a list of image paths on a background thread while a tip dialog is shown.
 * onPreExecute shows the dialog, and doInBackground writes each image to a new cache path, keeping
 * only the paths that succeeded. onPostExecute goes through deliverResult, which dismisses the
 * dialog and passes the list to the listener. keepOriginal makes every image use
 * rotate-and-compress instead of a choice based on EXIF orientation.
 */
package com.bx.album;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.bx.bxui.common.BXDialogHelp;
import com.bx.core.utils.PhotoUtils;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageCompressTask extends AsyncTask<Void, Void, ArrayList<String>> {


    public Context context;
    public List<String> paths;
    public OnCompressTaskListener listener;
    public Dialog progressDialog;
    /**
     * Read on the background thread, so it must be set through setKeepOriginal before execute.
     */
    public boolean keepOriginal;

    public ImageCompressTask(Context context, List<String> paths, OnCompressTaskListener listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        showDialog();
    }

    public final void dismissDialog() {
        // && binds tighter than ||, so this returns when context is null or is a finishing
        // Activity.
        if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public ArrayList<String> doInBackground(Void... params) {
        ArrayList<String> compressedImagePaths = new ArrayList<>();
        // Null or empty input gives an empty list, and the listener is still called with it.
        if (paths == null || paths.size() <= 0) {
            return compressedImagePaths;
        }
        for (String path : paths) {
            String savePath = PhotoUtils.createImageCachePath();
            // A null cache path or a failed step drops that image, so results are not
            // index-aligned with paths: for three inputs where the second fails, two paths come
            // back.
            if (savePath != null) {
                boolean ret = false;
                if (keepOriginal) {
                    ret = PhotoUtils.rotateAndCompressImage(context, path, savePath);
                } else {
                    // The path is parsed as a Uri; an orientation of 0 goes to compress-and-crop,
                    // and any other value goes to rotate-and-compress.
                    if (BitmapLoadUtils.getExifOrientation(context, Uri.parse(path)) == 0) {
                        ret = PhotoUtils.compressAndCropImage(context, path, savePath);
                    } else {
                        ret = PhotoUtils.rotateAndCompressImage(context, path, savePath);
                    }
                }
                if (ret) {
                    compressedImagePaths.add(savePath);
                }
            }
        }
        return compressedImagePaths;
    }

    public void setKeepOriginal(boolean keepOriginal) {
        this.keepOriginal = keepOriginal;
    }

    /**
     * Reached from onPostExecute on the main thread; a null listener leaves the result
     * undelivered.
     */
    public void deliverResult(ArrayList<String> result) {
        super.onPostExecute(result);
        dismissDialog();
        if (listener != null)
            listener.onResult(result);
    }

    @Override
    public void onPostExecute(ArrayList<String> result) {
        deliverResult(result);
    }

    public final Dialog createDialog() {
        return BXDialogHelp.createTipDialog(context);
    }

    public final void showDialog() {
        if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // The dialog is created once and reused by later showDialog calls.
        if (progressDialog == null) {
            progressDialog = createDialog();
        }
        progressDialog.show();
    }

    public interface OnCompressTaskListener {
        void onResult(ArrayList<String> result);
    }


}
