package com.velvatra.android.doricdownload.repository;

/** Asks for the image list of one project version. */
public class BriralioImageConfigRequest {
    public String projectName;
    public String projectVersion;
    public String componentType;
}
