package com.velvatra.fileupload.repository.model;

/**
 * The body Qiniu's storage answers for an uploaded file.
 */
public class QiniuResult {
    public String key;
    public String rotate;
    public long size;
    public String length;
    public String w;
    public String h;
    public String persistentId;
}
