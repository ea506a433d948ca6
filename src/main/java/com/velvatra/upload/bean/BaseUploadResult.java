package com.velvatra.upload.bean;

/**
 * The state of one file's upload: its local path, its progress (1.0 when done), the url it got and
 * whether it failed.
 */
public class BaseUploadResult {
    public String localPath;
    public String url;
    public double percent;
    public boolean uploadError;
}
