/*
 * Captures a WebView as a bitmap and saves bitmaps as PNG files in a LongScreenShot folder under a
 * CacheManager cache directory, then passes each saved file to AlbumUtils. captureWebView produces
 * the bitmap and saveBitmapAsPng writes it out and recycles it. md5Hex supplies the file name by
 * hashing the current time in milliseconds. A caller should not use a bitmap after handing it to
 * saveBitmapAsPng, because it is recycled on the way out.
 */
package com.velvatra.android.h5container.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Build;
import android.webkit.WebView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.cache2.CacheManager;
import com.velvatra.android.amumu.cache2.album.AlbumUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

public class ScreenShotUtils {
    /**
     * Hashes the UTF-8 bytes of s with MD5 and returns 32 lowercase hex digits. Any exception
     * returns an empty string, including the NullPointerException from a null s.
     */
    public static String md5Hex(String s) {
        AppMethodBeat.i(4291);
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // StandardCharsets exists only from API 19. Older devices name the charset by string,
            // which gives the same UTF-8 bytes.
            if (Build.VERSION.SDK_INT >= 19) {
                md5.update(s.getBytes(StandardCharsets.UTF_8));
            } else {
                md5.update(s.getBytes("UTF-8"));
            }
            byte[] digest = md5.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 255 reads each byte as unsigned. Values below 16 print as one hex
                // digit, so a zero is prepended to keep every byte at two digits: 0x0A becomes
                // "0a", not "a".
                if (Integer.toHexString(digest[i] & 255).length() == 1) {
                    sb.append("0").append(Integer.toHexString(digest[i] & 255));
                } else {
                    sb.append(Integer.toHexString(digest[i] & 255));
                }
            }
            String result = sb.toString();
            AppMethodBeat.o(4291);
            return result;
        } catch (Exception e) {
            AppMethodBeat.o(4291);
            return "";
        }
    }

    /**
     * Returns null for a null bitmap, or when opening or writing the file fails; in that case any
     * partial file is deleted. Otherwise it returns the written PNG after handing it to
     * AlbumUtils.saveImageFromCurrentActivity.
     */
    public static File saveBitmapAsPng(Context context, Bitmap bitmap) {
        AppMethodBeat.i(4289);
        if (bitmap == null) {
            AppMethodBeat.o(4289);
            return null;
        }
        String cacheDir = CacheManager.getInstance().getCache(2, "BxBase", "h5Container").getDirectory();
        File file = new File(cacheDir + File.separator + "LongScreenShot");
        if (!file.exists()) {
            // If the folder cannot be created, opening the stream below throws
            // FileNotFoundException and the method returns null.
            file.mkdirs();
        }
        // The name is the uppercase MD5 of the current millisecond time plus .png, for example 32
        // hex characters followed by ".png".
        File imageFile = new File(file, (md5Hex("" + System.currentTimeMillis()).toUpperCase(Locale.getDefault()) + ".png"));
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(imageFile.getAbsolutePath());
            // PNG is lossless, so Android ignores the quality value of 100 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            imageFile.delete();
            imageFile = null;
        } catch (IOException e) {
            e.printStackTrace();
            imageFile.delete();
            imageFile = null;
        } catch (Throwable t) {
            // Any other throwable still closes the stream and recycles the bitmap before the same
            // throwable is rethrown to the caller.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(4289);
            throw t;
        }
        // Reached after success and after both handled failures. If close throws IOException,
        // recycle is skipped.
        try {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A null imageFile here means a handled failure, so only a written file reaches the album.
        if (imageFile != null) {
            AlbumUtils.saveImageFromCurrentActivity(imageFile);
        }
        AppMethodBeat.o(4289);
        return imageFile;
    }

    /**
     * Draws the whole page, not only the visible area, into an ARGB_8888 bitmap. It returns null
     * when allocation runs out of memory or the size is invalid.
     */
    public static Bitmap captureWebView(WebView webView) {
        Bitmap bitmap;
        AppMethodBeat.i(4286);
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                float scale = webView.getScale();
                int viewWidth = webView.getWidth();
                // Height is the content height, in CSS pixels, times the zoom scale, rounded: 1200
                // at scale 2.5 gives (int)(3000 + 0.5) = 3000. A width of 0 becomes 1, but a zero
                // height still throws IllegalArgumentException, which is caught below.
                bitmap = Bitmap.createBitmap(viewWidth == 0 ? 1 : viewWidth, (int) ((webView.getContentHeight() * scale) + 0.5d), Bitmap.Config.ARGB_8888);
                webView.draw(new Canvas(bitmap));
            } else {
                // Before API 21 the content is captured as a Picture. An empty picture yields null
                // instead of a bitmap.
                Picture picture = webView.capturePicture();
                int width = picture.getWidth();
                int height = picture.getHeight();
                if (width > 0 && height > 0) {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    picture.draw(new Canvas(bitmap));
                } else {
                    bitmap = null;
                }
            }
        } catch (OutOfMemoryError e) {
            // Tall pages at a high scale can exceed the heap, so allocation failure returns null
            // rather than crashing the caller.
            bitmap = null;
        } catch (IllegalArgumentException e) {
            bitmap = null;
        }
        AppMethodBeat.o(4286);
        return bitmap;
    }
}
