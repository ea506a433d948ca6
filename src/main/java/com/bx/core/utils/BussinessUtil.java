package com.bx.core.utils;

import android.text.TextUtils;

import com.bx.repository.BxAppInfoHelper;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BussinessUtil {

    /**
     * True only for exactly 11 digits starting with 1, e.g. "12345678901". Null, empty or
     * wrong-length input returns before the regex is compiled.
     */
    public static boolean isValidPhoneNumber(String phone) {
        AppMethodBeat.i(13890);
        boolean isValid = false;
        if (TextUtils.isEmpty(phone)) {
            AppMethodBeat.o(13890);
            return false;
        }
        if (phone.length() != 11) {
            AppMethodBeat.o(13890);
            return false;
        }

        String pattern = "^1\\d{10}$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(phone);

        if (m.matches())
            isValid = true;
        AppMethodBeat.o(13890);
        return isValid;
    }

    /**
     * Like isNonEmptyString, but also treats the text "null", ignoring surrounding whitespace, as
     * not useful.
     */
    public static boolean isUsefulString(String str) {
        AppMethodBeat.i(13896);
        boolean isUseful = str != null && !"".equals(str.trim()) && !"null".equals(str.trim());
        AppMethodBeat.o(13896);
        return isUseful;
    }

    public static boolean isNonEmptyString(String str) {
        AppMethodBeat.i(13894);
        boolean isUseful = str != null && !"".equals(str.trim());
        AppMethodBeat.o(13894);
        return isUseful;
    }

    /**
     * Removes every "市" in the string, not only a trailing one. Null input throws.
     */
    public static String removeCitySuffix(String province) {
        AppMethodBeat.i(13904);
        if (province.length() > 0 && province.contains("市")) {
            province = province.replace("市", "");
        }
        AppMethodBeat.o(13904);
        return province;
    }

    public static String removeProvinceSuffix(String province) {
        AppMethodBeat.i(13906);
        if (province.length() > 0 && province.contains("省")) {
            province = province.replace("省", "");
        }
        AppMethodBeat.o(13906);
        return province;
    }

    /**
     * Returns "" when either argument is null or nothing non-blank remains. A non-blank cityName
     * wins and has "市" removed. Otherwise province has "市" stripped if present, else "省".
     */
    public static String resolveCityName(String province, String cityName) {
        AppMethodBeat.i(13902);
        if (province == null || cityName == null) {
            province = pickFirstArgument("", "");
            AppMethodBeat.o(13902);
            return province;
        }

        if (isNonEmptyString(cityName)) {
            //如果单独设置了城市名称，忽略省份
            province = removeCitySuffix(cityName);
        } else if (province.contains("市")) {
            //否则用省份支援
            province = removeCitySuffix(province);
        } else if (province.contains("省")) {
            province = removeProvinceSuffix(province);
        }
        if (!isNonEmptyString(province)) {
            province = pickFirstArgument("", "");
            AppMethodBeat.o(13902);
            return province;
        }
        AppMethodBeat.o(13902);
        return province;
    }

    /**
     * Unlike resolveCityName, no suffix is removed. Returns a non-blank cityName as is, else
     * province only if it contains "市", otherwise "".
     */
    public static String pickCityName(String province, String cityName) {
        AppMethodBeat.i(13903);
        if (isNonEmptyString(cityName)) {
            //如果单独设置了城市名称，忽略省份
            province = cityName;
        } else if (province == null || !province.contains("市")) {
            province = pickFirstArgument("", "");
            AppMethodBeat.o(13903);
            return province;
        }

        AppMethodBeat.o(13903);
        return province;
    }

    /**
     * The "#token#" placeholder is left in the URL when no non-blank token is available.
     */
    public static String replaceTokenWithAppToken(String url) {
        AppMethodBeat.i(13922);
        if (url != null && url.length() > 0 && url.contains("#token#")) {
            String token = BxAppInfoHelper.getInstance().getToken();
            if(isNonEmptyString(token)) {
                url = url.replace("#token#", token);
            }
        }
        AppMethodBeat.o(13922);
        return url;
    }

    /**
     * Always returns s1; s2 is ignored.
     */
    public static String pickFirstArgument(String s1, String s2) {
        return s1;
    }

    /**
     * 连接字符串
     *
     * @param first  第一个需要连接的字符串
     * @param second 第二个需要连接的字符串
     * @return 返回连接后的字符串
     */
    public static String joinWithParentheses(String first, String second) {
        AppMethodBeat.i(13913);
        if (TextUtils.isEmpty(first)) {
            AppMethodBeat.o(13913);
            return second;
        }
        // e.g. ("A", "B") gives "A(B)". A null second argument is printed as "null".
        String result = String.format(Locale.getDefault(), "%s(%s)", first, second);
        AppMethodBeat.o(13913);
        return result;
    }

    public static boolean isNonEmptyList(ArrayList<?> datas) {
        AppMethodBeat.i(13917);
        boolean isNonEmpty = datas != null && datas.size() > 0;
        AppMethodBeat.o(13917);
        return isNonEmpty;
    }

    /**
     * 是否是http url
     */
    public static boolean isHttpUrl(String url) {
        AppMethodBeat.i(13929);
        boolean isHttpUrl = isNonEmptyString(url) && (url.startsWith("http://") || url.startsWith("https://"));
        AppMethodBeat.o(13929);
        return isHttpUrl;
    }

    public static boolean isNotProductEnv() {
        AppMethodBeat.i(13930);
        boolean isOverseas = !EnvironmentService.getInstance().isOverseas();
        AppMethodBeat.o(13930);
        return isOverseas;
    }
}
