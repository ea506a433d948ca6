package com.velvatra.fileupload.helper;

import com.velvatra.fileupload.repository.model.UploadResult;

/**
 * What an upload handler reports while it works through a batch: each file's success, failure
 * and progress, then the batch's end or an error that stops it.
 */
public interface IUploadResultCallback {

    void onSuccess(UploadResult uploadResult);

    void onFailure(UploadResult uploadResult);

    void onProgress(UploadResult uploadResult);

    void onComplete();

    void onError(Throwable throwable);
}
