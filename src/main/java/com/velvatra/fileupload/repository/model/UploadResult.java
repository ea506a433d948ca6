/*
 * Holds one file's upload state and, on success, where the stored object lives and its media
 * fields. It is Serializable, as is the UploadRecordModel it can carry, so the whole result can be
 * passed on as one object.
 */
package com.velvatra.fileupload.repository.model;

/**
 * One file's upload as it goes: progress, then success (with its URL and media fields) or
 * failure (with code and message).
 */
public class UploadResult implements java.io.Serializable {
    public boolean isSuccess;
    public boolean isUploading;
    public boolean isUploadFailed;
    public boolean uploadBeforeError;
    public int failureCode;
    public String failureMessage;
    public double percent;

    public String businessType;
    public String supplier;
    public String host;
    public String fileKey;
    public String url;
    public String extJson;
    public String localPath;
    public String uri2String;
    public int fileType;
    public long uploadDate;
    public String tokenJson;

    public int width;
    public int height;
    public int rotation;
    public long remoteFileSize;
    public String audioVideoDuration;
    public String persistentId;

    public UploadRecordModel uploadRecordModel;

    /**
     * The field is also public, so it can be set either through this setter or directly.
     */
    public void setUploadRecordModel(UploadRecordModel uploadRecordModel) {
        this.uploadRecordModel = uploadRecordModel;
    }

    @Override
    public String toString() {
        // The printed text leaves out paths, tokens, extJson and the media fields; it keeps only
        // the supplier, key, URL and outcome.
        return "UploadResult{supplier=" + supplier + ", fileKey=" + fileKey + ", url=" + url
                + ", isSuccess=" + isSuccess + ", failureCode=" + failureCode + ", failureMessage=" + failureMessage + "}";
    }
}
