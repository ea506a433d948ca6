package com.velvatra.fileupload.repository.model;

/**
 * Where one file goes: its key on the storage and the URL it is read from afterwards.
 */
public class FileInfo {
    public String fileKey;
    public String url;
    public String extJson;
}
