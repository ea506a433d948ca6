package com.bx.core.utils;

import android.text.TextUtils;

import com.velvatra.debugservice.DebugService;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Small checks and text joins the BX screens share.
 */
public class BussinessUtil {
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    public static boolean isNonEmptyString(String value) {
        return !TextUtils.isEmpty(value);
    }

    public static boolean isNotBlank(String value) {
        return value != null && value.trim().length() > 0;
    }

    /**
     * Not blank and not the text "null" that a missing value is sometimes sent as.
     */
    public static boolean isUsefulString(String value) {
        return isNotBlank(value) && !"null".equalsIgnoreCase(value.trim());
    }

    public static boolean isNonEmptyList(List<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isHttpUrl(String value) {
        if (value == null) {
            return false;
        }
        String lower = value.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * An 11-digit mainland mobile number starting with 1.
     */
    public static boolean isValidPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isNotProductEnv() {
        return !DebugService.getInstance().isProd();
    }

    /**
     * "alias(nickname)" when there is an alias, else the nickname.
     */
    public static String joinWithParentheses(String alias, String nickname) {
        if (isNonEmptyString(alias)) {
            return alias + "(" + (nickname == null ? "" : nickname) + ")";
        }
        return nickname == null ? "" : nickname;
    }

    public static String pickFirstArgument(String first, String second) {
        return isNonEmptyString(first) ? first : second;
    }

    /**
     * The city, or the province when the city is empty (as for the municipalities).
     */
    public static String resolveCityName(String province, String city) {
        return isNonEmptyString(city) ? city : province;
    }

    public static String pickCityName(String province, String city) {
        return resolveCityName(province, city);
    }
}
