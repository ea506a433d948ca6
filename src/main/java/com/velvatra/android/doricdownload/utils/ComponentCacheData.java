package com.velvatra.android.doricdownload.utils;

/** One component the device holds: its code's path and version, and its project. */
public class ComponentCacheData {
    public String jsName;
    public String cachePath;
    public String version;
    public boolean isInternal;
    public String projectName;
    public String projectVersion;
}
