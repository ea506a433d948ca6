package com.dianping.logan;

/**
 * Stand-in for the Logan SDK's file upload request ("penetrate"): a file the app hands to the log
 * uploader. Its fields keep the names the app writes them by: {@link #a} the request's trace id,
 * {@link #b} the file's path, {@link #e} its business type.
 */
public class PenetrateModel {
    public String a;
    public String b;
    public LoganBusinessType e;
}
