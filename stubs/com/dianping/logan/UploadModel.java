package com.dianping.logan;

/**
 * Stand-in for the Logan SDK's upload request: one day's log, asked for by the app. Its fields keep
 * the names the app reads them by: {@link #a} the log's date (yyyy-MM-dd), {@link #b} the request's
 * trace id (or the app's "0").
 */
public class UploadModel {
    public String a;
    public String b;
}
