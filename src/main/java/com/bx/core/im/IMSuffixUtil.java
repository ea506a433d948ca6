/*
 * Joins a processing suffix onto a URL and picks the separator from whether the URL already has a
 * query.
 */
package com.bx.core.im;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

public class IMSuffixUtil {
    public static String appendQuery(String originalUrl, String cutUrl) {
        AppMethodBeat.i(8088);
        if (TextUtils.isEmpty(originalUrl)) {
            AppMethodBeat.o(8088);
            return "";
        }
        // Example: "a/b.jpg" with "imageView2/0/w/160/h/160" becomes
        // "a/b.jpg?imageView2/0/w/160/h/160", and "a/b.jpg?x=1" becomes
        // "a/b.jpg?x=1/imageView2/0/w/160/h/160"; an empty cutUrl still leaves the separator at
        // the end.
        StringBuilder sb = new StringBuilder(originalUrl);
        // 如果原 URL 已包含 ?，使用 / 连接，否则以 ? 开始
        if (originalUrl.contains("?")) {
            sb.append("/");
        } else {
            sb.append("?");
        }
        if (!TextUtils.isEmpty(cutUrl)) {
            sb.append(cutUrl);
        }
        String s = sb.toString();
        AppMethodBeat.o(8088);
        return s;
    }

}
