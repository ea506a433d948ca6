/*
 * Static image helpers. rotateAndCompressImage reads the EXIF orientation through
 * getExifOrientation and getExifRotation, and rewrites the input file upright with
 * rotateBitmapFile and saveBitmap. It then hands the file to compressAndCropImage, which bounds
 * the longer side with calculateScale and getMaxBitmapSize and writes a JPEG copy that carries the
 * source EXIF. createImageCachePath and clearImageCache share one directory, "imagescache" under
 * the app cache path. No method keeps state, and most report failure by returning false, null or 0
 * and printing the stack trace rather than throwing.
 */
package com.bx.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.yalantis.ucrop.task.BitmapCropTask;
import com.yalantis.ucrop.util.ImageHeaderParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 图片工具类
 */

public class PhotoUtils {

    /**
     * 图片裁剪的最大边长
     *
     * @param context context
     * @return max
     */
    public static int getMaxBitmapSize(@NonNull Context context) {
        AppMethodBeat.i(14327);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // The screen diagonal in pixels, truncated: a 1080x1920 screen gives sqrt(4852800) ≈
        // 2202.9, so 2202.
        int maxDisplaySize = (int) (Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2)));
        Canvas canvas = new Canvas();
        // Twice the diagonal, capped by the smaller canvas bitmap limit: for the screen above,
        // 4404 is returned unless the canvas limit is lower.
        int maxBitmapSize = Math.min(maxDisplaySize * 2, Math.min(canvas.getMaximumBitmapWidth(),
                canvas.getMaximumBitmapHeight()));
        AppMethodBeat.o(14327);
        return maxBitmapSize;
    }

    /**
     * 清空裁剪缓存
     */
    public static void clearImageCache() {
        AppMethodBeat.i(14311);
        // Deletion runs on a new thread, so the caller returns at once and nothing signals when it
        // finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(14306);
                try {
                    // This is the same directory createImageCachePath writes to, and any exception
                    // is only printed.
                    FileUtils.deleteDir(FileUtils.getAppCachePath()
                            + "imagescache" + File.separator, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppMethodBeat.o(14306);
            }
        }).start();
        AppMethodBeat.o(14311);
    }

    /**
     * 获取图片的旋转角度
     *
     * @param filepath 图片路径
     * @return 0,90,180,270
     */
    public static int getExifRotation(String filepath) {
        AppMethodBeat.i(14331);
        int orientation = PhotoUtils.getExifOrientation(filepath);
        int degree = 0;
        // Only orientations 3, 6 and 8 map to a turn. The mirrored values, 1, and the 0 returned
        // on a read error all give 0 degrees.
        switch (orientation) {
            case 3:
                degree = 180;
                break;
            case 6:
                degree = 90;
                break;
            case 8:
                degree = 270;
                break;
        }
        AppMethodBeat.o(14331);
        return degree;
    }

    /**
     * 获取图片的Exif方向值，读取失败时返回0
     *
     * @param filepath 图片路径
     * @return 0-8
     */
    public static int getExifOrientation(String filepath) {
        AppMethodBeat.i(14332);
        int degree = 0;
        ExifInterface exif;
        try {
            exif = new ExifInterface(filepath);
            // A file without an orientation tag yields ORIENTATION_NORMAL (1), while a read
            // failure leaves 0, so callers can tell the two apart.
            degree = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        AppMethodBeat.o(14332);
        return degree;
    }

    /**
     * 生成图片缓存文件路径
     */
    public static String createImageCachePath() {
        AppMethodBeat.i(14309);
        String cache = FileUtils.getAppCachePath() + "imagescache" + File.separator;
        // Returns null when the directory neither exists nor can be created, so callers must check
        // before writing.
        if (FileUtils.createOrExistsDir(cache)) {
            // A random UUID name keeps separate calls from colliding. The ".jpg" suffix is only a
            // name; the content is whatever the caller writes.
            String cacheFile = cache + UUID.randomUUID().toString() + ".jpg";
            AppMethodBeat.o(14309);
            return cacheFile;
        }
        AppMethodBeat.o(14309);
        return null;
    }

    /**
     * 读取图片文件并按Exif方向旋转，无需旋转时返回null
     *
     * @param filepath 图片路径
     */
    public static Bitmap rotateBitmapFile(String filepath) {
        AppMethodBeat.i(14330);
        Bitmap bitmap;
        int degree = getExifRotation(filepath);
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Null comes back both when no turn is needed and when decoding fails, so callers cannot
        // tell these apart and keep the original file.
        if (degree != 0) {
            try {
                bitmap = BitmapFactory.decodeFile(filepath);
                // decodeFile gives null for an undecodable file, which makes this line throw and
                // lands in the catch below. For 90 or 270 degrees the result has width and height
                // swapped.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (Exception e) {
                e.printStackTrace();
                AppMethodBeat.o(14330);
                return null;
            }
        } else {
            AppMethodBeat.o(14330);
            return null;
        }
        AppMethodBeat.o(14330);
        return bitmap;
    }

    /**
     * 压缩和剪切
     */
    public static boolean compressAndCropImage(Context context, String imagePath, String destPath) {
        AppMethodBeat.i(14322);
        boolean result;
        try {
            // The EXIF is read before the crop so that it can be copied onto destPath afterwards.
            ExifInterface exif = new ExifInterface(imagePath);
            // Caps the longest side at 2048 even on screens where getMaxBitmapSize allows more.
            int maxSize = Math.min(getMaxBitmapSize(context), 2048);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decode: fills outWidth and outHeight without allocating pixels, and sets
            // them to -1 when the file cannot be decoded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            if (options.outWidth == -1 || options.outHeight == -1) {
                AppMethodBeat.o(14322);
                return false;
            }
            // Example: 4000x3000 with maxSize 2048 gives scale 0.512, so the size passed on is
            // 2048x1536. Images already within the cap keep scale 1.
            float scale = calculateScale(options.outWidth, options.outHeight, maxSize);
            // Writes a JPEG at quality 70 to destPath, from the top-left corner over the scaled
            // width and height. The format is passed as its enum ordinal.
            result = BitmapCropTask.cropCImg(
                    imagePath,
                    destPath,
                    0,
                    0,
                    (int) (options.outWidth * scale),
                    (int) (options.outHeight * scale),
                    0,
                    scale,
                    Bitmap.CompressFormat.JPEG.ordinal(),
                    70,
                    0,
                    1
            );
            if (result) {
                // EXIF is copied only after a successful write, and with the original rather than
                // the scaled dimensions.
                ImageHeaderParser.copyExif(exif, options.outWidth, options.outHeight, destPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(14322);
            return false;
        }
        AppMethodBeat.o(14322);
        return result;
    }

    /**
     * 计算缩放到最大边长以内的比例，不放大
     */
    public static float calculateScale(int width, int height, int maxSize) {
        AppMethodBeat.i(14328);
        float widthScale = 1, heightScale = 1, minScale = 1;
        // A maxSize of zero or less disables scaling and returns 1.
        if (maxSize > 0) {
            minScale = Math.min(widthScale, heightScale);
            // Scaling applies only when a side exceeds maxSize, and the smaller ratio keeps both
            // sides within it: 3000x1000 with 2048 gives min(0.683, 2.048) = 0.683. Since a ratio
            // below 1 arises only here, the image is never enlarged.
            if (width > maxSize || height > maxSize) {
                widthScale = maxSize / (float) width;
                heightScale = maxSize / (float) height;
                minScale = Math.min(widthScale, heightScale);
            }
        }
        AppMethodBeat.o(14328);
        return minScale;
    }

    /**
     * 旋转并且压缩图片
     */
    public static boolean rotateAndCompressImage(Context context, String inputPath, String outputPath) {
        AppMethodBeat.i(14324);
        try {
            // Overwrites inputPath itself with the upright JPEG, so the caller's source file
            // changes. When no rotation is needed or decoding failed, the file is left as it is.
            Bitmap bitmap = PhotoUtils.rotateBitmapFile(inputPath);
            if (bitmap != null) {
                PhotoUtils.saveBitmap(bitmap, inputPath);
            }
            // Runs on the rewritten file, so its EXIF is what gets copied to outputPath.
            boolean result = compressAndCropImage(context, inputPath, outputPath);
            AppMethodBeat.o(14324);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(14324);
        return false;
    }

    /**
     * 保存文件
     */
    public static void saveBitmap(Bitmap bm, String path) {
        AppMethodBeat.i(14326);
        File f = new File(path);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes at quality 100; the size reduction happens later in compressAndCropImage at
            // quality 70. A failed write is only printed and is not reported to the caller.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(14326);
    }

}
