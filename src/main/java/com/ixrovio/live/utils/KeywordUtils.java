/*
 * Colours the matches for each character of a keyword in a string, case-insensitively, skipping
 * characters that are punctuation. Each keyword character is tested alone: it is passed through
 * stripPunctuation, quoted so it matches literally, and every match in the content gets a
 * ForegroundColorSpan in colour lux_c40. A null keyword throws from keyword.length().
 */
package com.ixrovio.live.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.mivomex.common.util.ResourceUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class KeywordUtils {

    /**
     * 高亮关键字
     */
    public static SpannableString highlightKeyword(String content, String keyword) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{content, keyword}, null, true, 2636, 0);
        if (result.isSupported) {
            return (SpannableString) result.result;
        }

        AppMethodBeat.i(7443);
        SpannableString ss = new SpannableString(content);
        //不分割后，标点符号作为关键字无效 情况
        for (int i = 0; i < keyword.length(); i++) {
            String s = stripPunctuation(String.valueOf(keyword.charAt(i)));
            if (TextUtils.isEmpty(s)) {//不能为空
                continue;
            }
            Pattern p = null;
            try {
                // Pattern.quote makes characters such as '.' or '*' match literally. If compiling
                // throws anyway, p stays null and this character is skipped.
                p = Pattern.compile(Pattern.quote(s), Pattern.CASE_INSENSITIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (p != null) {
                Matcher m = p.matcher(ss);

                // Spans do not change the text, so match offsets taken from ss stay valid while
                // spans are added.
                while (m.find()) {
                    int start = m.start();
                    int end = m.end();
                    ss.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.lux_c40)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        AppMethodBeat.o(7443);
        return ss;
    }

    /**
     * 删除标点符号
     */
    private static String stripPunctuation(String content) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{content}, null, true, 2636, 2);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }

        AppMethodBeat.i(7445);
        // If the pattern fails to compile, the empty string is returned and the caller skips the
        // character. trim also turns a single space into the empty string, so whitespace in the
        // keyword is never highlighted.
        try {
            Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
            Matcher matcher = pattern.matcher(content);
            String result = matcher.replaceAll("").trim();
            AppMethodBeat.o(7445);
            return result;
        } catch (PatternSyntaxException e) {
            e.printStackTrace();
            AppMethodBeat.o(7445);
            return "";
        }
    }

}
