/*
 * Prepares images for the share SDKs. It decodes files downsampled toward a target size and draws
 * them on a white canvas, either a 120 square or a 360x288 frame. It then encodes the result as
 * JPEG under a byte limit by searching the quality. The drawing methods recycle the source, and
 * compressToLimit recycles the canvas bitmap, so callers must not use either bitmap afterwards.
 */
package com.velvatra.share.share.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class TencentUtils {
  /**
   * Appends the current time in milliseconds; for example, "a" at time 1000 gives "a1000".
   */
  public static String appendTimestamp(String url) {
    AppMethodBeat.i(4694);
    String name = url + System.currentTimeMillis();
    AppMethodBeat.o(4694);
    return name;
  }

  /**
   * An empty bitmap or a limit of zero or less returns an empty array and leaves the bitmap
   * unrecycled. Every other path recycles it.
   */
  public static byte[] compressToLimit(Bitmap bitmap, long limit) {
    AppMethodBeat.i(4685);
    // empty bitmap
    if (isEmptyBitmap(bitmap) || limit <= 0) {
      byte[] bytes = new byte[0];
      AppMethodBeat.o(4685);
      return bytes;
    }
    ByteArrayOutputStream baos = new ByteArrayOutputStream();

    // quality based
    int quality = 100;
    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
    int size = baos.size();
    if (size <= limit) {
      byte[] result = baos.toByteArray();
      if (!bitmap.isRecycled()) {
        bitmap.recycle();
      }
      try {
        baos.close();
        AppMethodBeat.o(4685);
        return result;
      } catch (IOException e) {
        e.printStackTrace();
        AppMethodBeat.o(4685);
        return null;
      }
    } else {
      baos.reset();
    }

    quality = 0;
    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
    byte[] result;
    // If quality 0 does not come in under the limit, its bytes are returned even when they exceed
    // the limit.
    if (baos.size() < limit) {
      // binary search on the JPEG quality between 0 and 100
      int leftQuality = 0;
      int rightQuality = 100;
      int midQuality = 0;
      while (leftQuality < rightQuality) {
        midQuality = (leftQuality + rightQuality) / 2;
        baos.reset();
        bitmap.compress(Bitmap.CompressFormat.JPEG, midQuality, baos);
        size = baos.size();
        // Example with limit 100: mid 50 gives 120 bytes, so right becomes 49; mid 24 gives 80
        // bytes, so left becomes 25. The loop ends when left reaches right.
        if (size == limit) {
          break;
        } else if (size > limit) {
          rightQuality = midQuality - 1;
        } else {
          leftQuality = midQuality + 1;
        }
      }

      // True only when the last probe was over the limit; then the bytes are re-encoded at
      // the highest quality known to fit instead.
      if (rightQuality == midQuality - 1) {
        baos.reset();
        // leftQuality - 1 is the quality of the last probe that fit. If no probe fit, it is 0,
        // which the check above showed fits.
        bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(leftQuality - 1, 0), baos);
      }
      result = baos.toByteArray();
    } else {
      result = baos.toByteArray();
    }

    if (!bitmap.isRecycled()) {
      bitmap.recycle();
    }

    try {
      baos.close();
      AppMethodBeat.o(4685);
      return result;
    } catch (IOException e) {
      e.printStackTrace();
    }

    AppMethodBeat.o(4685);
    return null;
  }

  /**
   * Reads only the bounds first, then doubles sampleSize while both halved sides stay at or above
   * the target (360 or 120). For example, a 2000x1500 file with target 120 stops at 8, since
   * 1500/16 is 93.
   */
  public static Bitmap decodeScaledFile(String path, boolean isMiniProgram) {
    AppMethodBeat.i(4687);
    int expectedDim = isMiniProgram ? 360 : 120;
    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, options);
      int sampleSize = 1;
      while (options.outWidth / (sampleSize * 2) >= expectedDim && options.outHeight / (sampleSize * 2) >= expectedDim) {
        sampleSize *= 2;
      }
      options.inSampleSize = sampleSize;
      options.inJustDecodeBounds = false;
      Bitmap bitmap = BitmapFactory.decodeFile(path, options);
      AppMethodBeat.o(4687);
      return bitmap;
    } catch (Exception e) {
      e.printStackTrace();
    }
    AppMethodBeat.o(4687);
    return null;
  }

  /**
   * Fits the whole source inside a 120 square, keeps its aspect ratio and centres it on white. For
   * example, 400x200 gives a draw size of 120x60 placed at (0,30)-(120,90), which is then encoded
   * under 128 KiB.
   */
  public static byte[] toSquareThumbnail(Bitmap src) {
    AppMethodBeat.i(4692);
    int square = 120;
    int width = src.getWidth();
    int height = src.getHeight();
    int l, r, t, b; // l:left r:right t:top b:bottom
    int drawW, drawH;
    if (width > height) {
      drawW = square;
      drawH = height * square / width;

      l = 0;
      r = width;
      t = 0;
      b = height;
    } else {
      drawH = square;
      drawW = width * square / height;

      l = 0;
      r = width;
      t = 0;
      b = height;
    }

    Bitmap dest = Bitmap.createBitmap(square, square, Bitmap.Config.RGB_565);
    Canvas canvas = new Canvas(dest);
    canvas.drawColor(Color.WHITE);
    canvas.drawBitmap(src, new Rect(l, t, r, b), new Rect((square - drawW) / 2, (square - drawH) / 2, (drawW + square) / 2, (drawH + square) / 2), null);

    if (!src.isRecycled()) {
      src.recycle();
    }

    byte[] result = compressToLimit(dest, 128 * 1024);
    AppMethodBeat.o(4692);
    return result;
  }

  /**
   * Scales by the larger ratio so the source covers the whole 360x288 frame, and the canvas crops
   * any overflow. For example, 720x720 gives a scale of 0.5, a 360x360 image and a top of -36.
   */
  public static byte[] toFixedSizeImage(Bitmap src) {
    AppMethodBeat.i(4689);
    int maxWidth = 360;
    int maxHeight = 288;

    int w = src.getWidth(), h = src.getHeight();
    float l, r, t, b; // l:left r:right t:top b:bottom
    float drawW, drawH;

    float scaledX = (float) maxWidth / (float) w;
    float scaledY = (float) maxHeight / (float) h;
    float scale = Math.max(scaledX, scaledY);
    drawW = w * scale;
    drawH = h * scale;
    l = (maxWidth - drawW) / 2;
    t = (maxHeight - drawH) / 2;
    r = l + drawW;
    b = t + drawH;

    RectF rectF = new RectF(l, t, r, b);
    Bitmap dest = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.RGB_565);
    Canvas canvas = new Canvas(dest);
    canvas.drawColor(Color.WHITE);

    canvas.drawBitmap(src, null, rectF, null);

    if (!src.isRecycled()) {
      src.recycle();
    }

    byte[] result = compressToLimit(dest, 128 * 1024);
    AppMethodBeat.o(4689);
    return result;
  }

  public static boolean isEmptyBitmap(Bitmap bitmap) {
    AppMethodBeat.i(4684);
    boolean emptyBitmap = (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0);
    AppMethodBeat.o(4684);
    return emptyBitmap;
  }
}
