package com.velvatra.fileupload.repository.model;

/**
 * What the storage answered for a failed upload, kept with its result for the monitor report.
 */
public class UploadRecordModel implements java.io.Serializable {
    public String uploadResultInfo;
}
