/*
 * Turns image URLs from listed domains into resized thumbnail URLs by appending an imageView2
 * scaling query. toThumbnailUrl fixes the size at 160 by 160 and hands off to resizeImageUrl,
 * which uses IMWebPUtil for the domain test and IMSuffixUtil to join the query.
 */
package com.bx.core.im;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.core.utils.BussinessUtil;

public class IMPhotoUtils {
    /**
     * URLs outside the domain list come back unchanged; the same domain check is repeated inside
     * resizeImageUrl.
     */
    public static String toThumbnailUrl(String origin) {
        AppMethodBeat.i(6931);
        if (IMWebPUtil.isSupportedUrl(origin)){
            String thumbnailUrl = resizeImageUrl(origin, 160, 160);
            AppMethodBeat.o(6931);
            return thumbnailUrl;
        }
        AppMethodBeat.o(6931);
        return origin;
    }

    /**
     * 为白名单域名的网络图片拼接 imageView2 缩放参数
     */
    public static String resizeImageUrl(String originalUrl, int resizeWidth, int resizeHeight) {
        AppMethodBeat.i(7654);
        try {
            if (TextUtils.isEmpty(originalUrl)) {
                AppMethodBeat.o(7654);
                return "";
            } else if (originalUrl.contains("imageView2")) {
                // 避免重复拼接
                AppMethodBeat.o(7654);
                return originalUrl;
            } else if (!IMWebPUtil.isSupportedUrl(originalUrl)) {
                // 只处理白名单域名的图片
                AppMethodBeat.o(7654);
                return originalUrl;
            } else {
                // A URL that matches a listed domain but is rejected by BussinessUtil.isHttpUrl is
                // still returned unchanged.
                boolean isNetWorkUrl = BussinessUtil.isHttpUrl(originalUrl);
                if (!isNetWorkUrl) {
                    AppMethodBeat.o(7654);
                    return originalUrl;
                }
                // 切图参数
                String cutUrl = "imageView2/0/w/" + resizeWidth + "/h/" + resizeHeight;
                String finalUrl = IMSuffixUtil.appendQuery(originalUrl,cutUrl);
                AppMethodBeat.o(7654);
                return finalUrl;
            }
        } catch (Exception ignored) {
            AppMethodBeat.o(7654);
            return originalUrl;
        }
    }
}
