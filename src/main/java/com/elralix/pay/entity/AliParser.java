/*
 * Splits an Alipay result string on ";" and keeps the braced value of each known key. Fields stay
 * "" when the input is null or empty, or when it lacks a key.
 */
package com.elralix.pay.entity;

import android.text.TextUtils;

/**
 * Reads the result string that Alipay's PayTask returns, "resultStatus={9000};memo={...};result={...}".
 * A missing key reads as an empty string.
 */
public class AliParser {
    private String resultStatus = "";
    private String memo = "";
    private String result = "";

    public AliParser(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // The order of tests matters: "resultStatus" is checked before "result", because it also
        // starts with "result".
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        int start = part.indexOf(prefix);
        // Takes the last "}", so a value holding braces keeps them: "memo={a{b}}" gives "a{b}". A
        // part without a closing brace gives "".
        int end = part.lastIndexOf("}");
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return part.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
