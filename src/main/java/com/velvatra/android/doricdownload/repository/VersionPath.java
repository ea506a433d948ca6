package com.velvatra.android.doricdownload.repository;

/**
 * Where a component's code stands on the device: the file (or asset) path, whether it is a
 * downloaded copy, its version and, for component files, the cache's file type. An empty path and
 * version mean that the device holds none.
 */
public class VersionPath {
    public String path = "";
    public boolean isCacheData;
    public String version = "";
    public String fileType;
}
