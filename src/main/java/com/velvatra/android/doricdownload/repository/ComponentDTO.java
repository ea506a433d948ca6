package com.velvatra.android.doricdownload.repository;

/** A component as the server describes it: its latest version, where to fetch it and its md5. */
public class ComponentDTO {
    public String componentKey;
    public String version;
    public String url;
    public String md5;
    public String projectName;
    public String projectVersion;
    public String type;
}
