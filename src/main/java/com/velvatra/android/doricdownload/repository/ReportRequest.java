package com.velvatra.android.doricdownload.repository;

/** A download's outcome for the server: the component, its version and the result ("0" done, "1" failed). */
public class ReportRequest {
    public String componentKey;
    public String version;
    public String result;
}
