package com.velvatra.upload.base;

import com.velvatra.upload.bean.BaseUploadResult;

import java.util.HashMap;

/**
 * The hooks an upload's subscriber offers for its results, by local path.
 */
public interface IUploadResult<T extends BaseUploadResult> {

    void onUploadComplete(T result);

    void onUploadError(T result);

    void onResultUpdated(T result, int totalCount);

    void onSingleUploaded(T result, int count);

    void onAllUploaded(HashMap<String, T> results);

    void onResultChanged(T result);
}
