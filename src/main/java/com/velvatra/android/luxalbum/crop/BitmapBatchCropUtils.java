/*
 * createOutputPaths makes one file path per index, and cropBatch pairs items.get(i) with
 * outputPaths.get(i), so the path list needs at least as many entries as items. Cropping runs on a
 * new thread that decodes each item with BitmapLoadUtils.decode, centre-crops it, writes a JPEG
 * and then points the item at that file. The same item objects, changed in place, are handed back
 * in their original order through a main-thread post.
 */
package com.velvatra.android.luxalbum.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.AlbumItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Crops each chosen image to the picker's aspect ratio, around its centre, into its own output
 * file, off the main thread; an image that can't be read keeps its original.
 */
public class BitmapBatchCropUtils {

    public static List<String> createOutputPaths(Context context, int count) {
        File dir = new File(context.getCacheDir(), "tmpcrop");
        dir.mkdirs();
        // One timestamp per batch plus the index keeps names distinct within a batch and across
        // batches made in different milliseconds.
        long now = System.currentTimeMillis();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            paths.add(new File(dir, "imagecrop" + now + "_" + i + ".jpg").getPath());
        }
        return paths;
    }

    public static void cropBatch(Context context, ArrayList<AlbumItem> items, List<String> outputPaths, BitmapBatchCropCallback callback) {
        // The ratio is read once on the calling thread, before the worker starts.
        float ratio = SelectionSpec.getInstance().aspectRatio;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ArrayList<AlbumItem> result = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                AlbumItem item = items.get(i);
                try {
                    Bitmap bitmap = BitmapLoadUtils.decode(context, item.getCropUri());
                    Bitmap cropped = centerCrop(bitmap, ratio);
                    File out = new File(outputPaths.get(i));
                    try (OutputStream stream = new FileOutputStream(out)) {
                        cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                    }
                    // The item is repointed only after the JPEG write has finished, so an
                    // exception earlier in the step leaves cropUri and filePath as they were.
                    item.cropUri = Uri.fromFile(out);
                    item.setFilePath(out.getPath());
                } catch (Exception e) {
                    // keeps the original image
                }
                // Each item is added whether or not its crop succeeded, so the result has the same
                // size and order as items.
                result.add(item);
            }
            main.post(() -> callback.onCropFinished(result));
        }).start();
    }

    /**
     * The ratio is width over height, and a ratio of 0 or less returns the bitmap uncropped. For
     * example, 1000x800 at ratio 1 gives cropHeight 1000, which exceeds 800, so the crop becomes
     * 800x800.
     */
    static Bitmap centerCrop(Bitmap bitmap, float ratio) {
        if (ratio <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = Math.round(width / ratio);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = Math.round(height * ratio);
        }
        // The offsets centre the crop: in the example above they are x=100 and y=0. Math.max keeps
        // each side at least 1 pixel.
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                Math.max(cropWidth, 1), Math.max(cropHeight, 1));
    }
}
