package com.velvatra.fileupload.repository.model;

import android.text.TextUtils;

import java.util.List;

/**
 * The pre-info the server gives before an upload: the storage supplier and its credentials (a
 * Qiniu token, or a Tencent COS bucket and region), the host and key prefix the files go under, and
 * optionally a FileInfo for each file.
 */
public class UploadPreModel {
    public String supplier;
    public String unifyToken;
    public String bucket;
    public String region;
    public String host;
    public String prefix;
    public String businessType;
    public String tokenJson;
    public List<FileInfo> fileInfo;

    public boolean isQiniu() {
        return TextUtils.equals(supplier, "qiniu");
    }

    public boolean isTencent() {
        return TextUtils.equals(supplier, "tencent");
    }
}
