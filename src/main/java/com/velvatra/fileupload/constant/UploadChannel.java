package com.velvatra.fileupload.constant;

/**
 * The upload channel a caller asks for: DEFAULT keeps the supplier the pre-info answer names,
 * QINIU and TENCENT force one.
 */
public enum UploadChannel {
    DEFAULT,
    QINIU,
    TENCENT
}
