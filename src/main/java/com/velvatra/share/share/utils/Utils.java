/*
 * Share helpers: PNG encoding, scaling a bitmap so its longer side is at most 150, fetching a URL
 * to a file through Glide, and a toast for a missing share app.
 */
package com.velvatra.share.share.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.widget.toast.LuxToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class Utils {
  /**
   * Bitmap转换成Bytes， 需要自定义是否需要回收bitmap
   */
  public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean needRecycle) {
    AppMethodBeat.i(4712);
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    // PNG is lossless, so the quality value 100 is ignored.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
    if (needRecycle) {
      bitmap.recycle();
    }
    byte[] result = output.toByteArray();
    try {
      output.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    AppMethodBeat.o(4712);
    return result;
  }

  public static Bitmap scaleBitmap(Bitmap src, int dstWidth, int dstHeight) {
    AppMethodBeat.i(4713);
    if (src == null || src.isRecycled()) {
      AppMethodBeat.o(4713);
      return null;
    }
    Bitmap dest;
    // Both sides shrink by the same factor so the larger one becomes 150. For example, 300x200
    // gives a scale of 2 and a size of 150x100. Math.max keeps a very thin side from reaching 0.
    if (dstWidth > 150 || dstHeight > 150) {
      float scale = Math.max(dstWidth * 1.0f / 150, dstHeight * 1.0f / 150);
      dstWidth = Math.max(1, (int) (dstWidth / scale));
      dstHeight = Math.max(1, (int) (dstHeight / scale));
    }

    dest = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, true);
    AppMethodBeat.o(4713);
    return dest;
  }

  @WorkerThread
  public static File downloadFile(String url) {
    AppMethodBeat.i(4714);
    if (TextUtils.isEmpty(url)) {
      AppMethodBeat.o(4714);
      return null;
    }

    File file = null;
    try {
      // get() blocks until the download ends, which is why this must run off the main thread. Any
      // failure is printed and null is returned.
      file = Glide.with(EnvironmentService.getInstance().getContext()).downloadOnly().load(url).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
    } catch (Exception e) {
      e.printStackTrace();
    }
    AppMethodBeat.o(4714);
    return file;
  }

  public static void showInstallTip(String channel) {
    AppMethodBeat.i(4715);
    if (!TextUtils.isEmpty(channel)) {
      // Only wechatFriends, the two QQ channels and sinaWeibo show a toast saying the matching app
      // is not installed. Any other channel, such as wechatMoment, shows nothing.
      switch (channel) {
        case "wechatFriends": {
          LuxToast.showShortWithoutIcon("检测到您手机未安装微信，暂不能分享。");
          break;
        }
        case "qqFriends":
        case "qqZone": {
          LuxToast.showShortWithoutIcon("检测到您手机未安装QQ，暂不能分享。");
          break;
        }
        case "sinaWeibo": {
          LuxToast.showShortWithoutIcon("检测到您手机未安装微博，暂不能分享。");
          break;
        }
      }
    }
    AppMethodBeat.o(4715);
  }

  public static String nullToEmpty(String string) {
    return string == null ? "" : string;
  }
}
