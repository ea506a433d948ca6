/*
 * Decodes image files at a power-of-two reduced size so that neither side exceeds 1000 pixels, and
 * writes bitmaps to files. It also holds static, process-wide selection state that the static
 * block initialises (a maximum count of 5, no items selected). None of the methods shown here read
 * or update that state.
 */
package com.bx.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bx.core.common.MediaItem;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BitmapUtil {
    /**
     * These values are set once by the static block when the class loads. Nothing in this class
     * changes them afterwards.
     */
    public static boolean enabled;
    public static boolean paused;
    public static boolean multiSelect;
    public static int selectedCount;
    public static int maxCount;
    public static ArrayList<MediaItem> selectedItems;

    static {
        AppMethodBeat.i(13870);
        enabled = true;
        paused = false;
        multiSelect = false;
        selectedCount = 0;
        maxCount = 5;
        selectedItems = new ArrayList<>();
        AppMethodBeat.o(13870);
    }

    public static Bitmap decodeSampledBitmap(String path) throws IOException {
        AppMethodBeat.i(13862);
        //第一次取得bitmap的宽和高
        BufferedInputStream fis = new BufferedInputStream(new FileInputStream(new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
        // allocated.
        BitmapFactory.decodeStream(fis, null, options);
        fis.close();

        //得到使宽高都不超过1000的最小缩放倍数
        float maxSize = 1000;
        // Example: for 4000x3000, 4000>>1 is 2000, still above 1000. 4000>>2 is 1000 and 3000>>2
        // is 750, so the loop stops at scale 2, and the sample size becomes 4. A failed bounds
        // decode leaves both sides at -1, which stops the loop at scale 0.
        int scale = 0;
        while (true) {
            if ((options.outWidth >> scale <= maxSize) && (options.outHeight >> scale <= maxSize)) {
                break;
            }
            scale++;
        }
        //重新取得bitmap
        fis = new BufferedInputStream(new FileInputStream(new File(path)));
        // 2 to the power scale, the same value as 1<<scale, giving sample sizes 1, 2, 4 and so on.
        options.inSampleSize = (int) Math.pow(2.0D, scale);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(fis, null, options);
        fis.close();
        AppMethodBeat.o(13862);
        return bitmap;
    }

    public static File saveBitmap(Bitmap bitmap, String dir, String bitName, Bitmap.CompressFormat format) throws IOException {
        AppMethodBeat.i(13869);
        File path = new File(dir);
        if (!path.exists()) {
            // mkdir creates only the last directory level, so the parent of dir must already
            // exist.
            path.mkdir();
        }
        File file = new File(dir, bitName);
        // FileOutputStream replaces any existing file named bitName.
        BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(file));
        // Quality 100 matters for lossy formats; the PNG format ignores the quality value.
        bitmap.compress(format, 100, fos);
        fos.flush();
        fos.close();
        AppMethodBeat.o(13869);
        return file;
    }

    /**
     * Writes the PNG using saveBitmap's rules for the directory and for overwriting.
     */
    public static File saveBitmapAsPng(Bitmap bitmap, String dir, String bitName) throws IOException {
        AppMethodBeat.i(13867);
        File file = saveBitmap(bitmap, dir, bitName, Bitmap.CompressFormat.PNG);
        AppMethodBeat.o(13867);
        return file;
    }
}
