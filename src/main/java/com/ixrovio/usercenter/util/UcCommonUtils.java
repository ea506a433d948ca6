/*
 * Static helpers: abbreviate shortens text for display, and isGifFile detects GIF images from a
 * file's header. Each returns the dispatched result when PatchDispatcher.dispatch reports
 * isSupported.
 */
package com.ixrovio.usercenter.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * @desc 个人中心相关常用方法封装
 */
public class UcCommonUtils {

    /**
     * 简化字符串，多余用...表示
     */
    public static String abbreviate(String text) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{text}, null, true, 803, 0);
        if (result.isSupported) {
            return (String) result.result;
        }

        AppMethodBeat.i(49768);
        // Null and empty input both return an empty string, never null.
        if (TextUtils.isEmpty(text)) {
            AppMethodBeat.o(49768);
            return "";
        }
        int MAX_LENGTH = 10;
        if (text.length() <= MAX_LENGTH) {
            AppMethodBeat.o(49768);
            return text;
        }

        // For example, a 12-char "abcdefghijkl" becomes "abcdefghij...", 13 chars in all, while
        // text of exactly 10 chars comes back unchanged above.
        String abbreviated = text.substring(0, MAX_LENGTH) + "...";
        AppMethodBeat.o(49768);
        return abbreviated;


    }

    /**
     * @description 通过filePath获取options，判断是否是gif动态图片
     */
    public static boolean isGifFile(String filePath) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{filePath}, null, true, 803, 4);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(49778);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the header is read and no bitmap is allocated;
        // decodeFile returns null here but fills outMimeType.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // A missing or undecodable file leaves outMimeType null, so the method returns false
        // rather than throwing.
        boolean isGif = "image/gif".equals(options.outMimeType);
        AppMethodBeat.o(49778);

        return isGif;
    }
}
