package com.qiniu.android.http;

/**
 * Stand-in for the Qiniu upload SDK's answer of one upload: the HTTP status and, when it failed,
 * the error.
 */
public class ResponseInfo {
    public final int statusCode;
    public final String key;
    public final String error;

    public ResponseInfo(int statusCode, String key, String error) {
        this.statusCode = statusCode;
        this.key = key;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }
}
