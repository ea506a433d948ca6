package com.velvatra.fileupload.repository.model.request;

import java.util.List;

/**
 * The pre-info request: the business the files belong to and one entry a file.
 */
public class UploadRequestBean {
    public String businessType;
    public List<UploadRequestFileExtInfo> fileExtInfo;

    public static class UploadRequestFileExtInfo {
        public String suffix;
        public String mimeType;
    }
}
