package com.velvatra.fileupload.callback;

import com.velvatra.fileupload.repository.model.UploadResult;

import java.util.List;

/**
 * The hooks of an upload's subscriber: each file's success or failure, its progress, and the
 * successes together at the end.
 */
public interface IUploadResult {

    void onSingleFileUploadSuccess(UploadResult task);

    void onSingleFileUploadFailure(UploadResult task);

    void onProgress(UploadResult task);

    void onSuccess(List<UploadResult> uploadResults);
}
