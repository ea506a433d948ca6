/*
 * Builds SpannableStrings that colour parts of search text with one fixed colour resource. It can
 * colour every case-insensitive occurrence of each single keyword character, or colour the text
 * after its first three characters when the text with "ID: " removed equals the keyword.
 */
package com.selmebex.search;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mivomex.common.util.ResourceUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class KeywordUtil {

    /**
     * 逐字高亮文本中出现的关键字（忽略大小写）
     */
    public static SpannableString highlightKeywords(String text, String key) {
        AppMethodBeat.i(70);
        SpannableString ss = new SpannableString(text);
        // Each character is matched on its own, so key "ab" on text "Abba" colours all four
        // letters rather than only a substring.
        for (int i = 0; i < key.length(); i++) {
            // Punctuation and whitespace become empty after stripping and trimming, so those
            // characters are skipped before reaching Pattern.compile.
            String matchedKey = stripSymbols(String.valueOf(key.charAt(i)));
            if (TextUtils.isEmpty(matchedKey)) {
                continue;
            }
            Pattern pattern = null;
            try {
                // A character that still fails to compile is logged and skipped instead of
                // aborting the whole highlight.
                pattern = Pattern.compile(matchedKey, Pattern.CASE_INSENSITIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pattern != null) {
                Matcher matcher = pattern.matcher(ss);
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    ss.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.lux_c40)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        AppMethodBeat.o(70);
        return ss;
    }

    /**
     *  实心号匹配
     */
    public static SpannableString highlightIdMatch(String roomTitle, String keyWord) {
        AppMethodBeat.i(71);
        SpannableString ss = new SpannableString(roomTitle);
        String idStr = roomTitle.replace("ID: ", "");
        if (TextUtils.equals(keyWord, idStr)) {
            // The start offset is fixed at 3: for "ID: 123" with keyword "123" the span covers
            // offsets 3 to 7.
            ss.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.lux_c40)), 3, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        AppMethodBeat.o(71);
        return ss;
    }

    /**
     * 去除特殊符号
     */
    private static String stripSymbols(String matchedKey) {
        AppMethodBeat.i(72);
        // A character class of ASCII and full-width punctuation; a compile error yields an empty
        // string, which the caller treats as a skip.
        String regEx = "[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        String string = "";
        try {
            Matcher m = Pattern.compile(regEx).matcher(matchedKey);
            string = m.replaceAll("").trim();
        } catch (PatternSyntaxException pE) {
            pE.printStackTrace();
            AppMethodBeat.o(72);
            return "";
        }
        AppMethodBeat.o(72);
        return string;
    }
}
