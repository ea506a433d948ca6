/*
 * Adds a resize suffix to image URLs: resizeUrlIfNeeded asks needsResize, which rejects empty
 * URLs, missing sizes, URLs that already carry a processing suffix and hosts outside CDNWhiteList,
 * and only then calls buildResizeUrl.
 */
package com.velvatra.util.image.crop;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.Locale;

/**
 * 构建 url
 */
public class UrlFormat {

    /**
     * 尝试构造resize图片url，如果尺寸<=0或者url为空或者域名不在白名单中，则直接返回原始url
     */
    public static String resizeUrlIfNeeded(String url, int width, int height) {
        AppMethodBeat.i(20536);
        if (!needsResize(url, width, height)) {
            AppMethodBeat.o(20536);
            return url;
        }
        String newUrl = UrlFormat.buildResizeUrl(url, width, height);
        AppMethodBeat.o(20536);
        return newUrl;
    }

    /**
     * 拼接图片resize后缀
     */
    public static String buildResizeUrl(String url, int width, int height) {
        AppMethodBeat.i(20543);
        // A missing side copies the other, so width 0 and height 200 become 200 by 200; when both
        // are at most zero the suffix keeps those values.
        width = width > 0 ? width : height;
        height = height > 0 ? height : width;

        if (url.contains("?watermark")) {
            url = url.substring(0, url.indexOf("?watermark"));
        }
        String viewPortText = "%1$simageView2/3/w/%2$d/h/%3$d";
        // Example: "a.jpg" with 300 by 0 becomes "a.jpg?imageView2/3/w/300/h/300"; if a query is
        // still present, "|" joins the suffix instead of "?".
        String result = url + String.format(Locale.CHINA, viewPortText, url.contains("?") ? "|" : "?", width, height);
        AppMethodBeat.o(20543);
        return result;
    }

    public static boolean needsResize(String url, int w, int h) {
        AppMethodBeat.i(20542);
        if (TextUtils.isEmpty(url) || (w <= 0 && h <= 0)) {
            AppMethodBeat.o(20542);
            return false;
        }
        // URLs already processed are left alone, so a second suffix is never appended.
        if (url.contains("imageView2") || url.contains("imageMogr2")) {
            AppMethodBeat.o(20542);
            return false;
        }
        if (!CDNWhiteList.isInWhiteList(url)) {
            AppMethodBeat.o(20542);
            return false;
        }
        AppMethodBeat.o(20542);
        return true;
    }
}
