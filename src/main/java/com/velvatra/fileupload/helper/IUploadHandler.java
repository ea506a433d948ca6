/*
 * Declares the contract for a storage-backend uploader. Callers can set per-file extension info,
 * then start an upload from content URIs, a byte array or local paths. Results go to an
 * IUploadResultCallback, and a FlowableEmitter is passed alongside. Further methods build a file
 * key, prepare file info and record an uploaded file's md5.
 */
package com.velvatra.fileupload.helper;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvatra.fileupload.repository.model.FileInfo;
import com.velvatra.fileupload.repository.model.UploadPreModel;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.fileupload.repository.model.request.UploadRequestBean;

import io.reactivex.FlowableEmitter;

import java.util.List;

/**
 * 上传细节具体实现接口
 */
public interface IUploadHandler {
    void setFileExtInfos(@Nullable List<UploadRequestBean.UploadRequestFileExtInfo> fileExtInfos);

    FileInfo prepareFileInfo(@Nullable FileInfo serverFileInfo, UploadPreModel fileModel, int type, String suffix);

    /**
     * The uploadKey, fileModel and fileType are shared by every URI in the list, so one call
     * uploads a batch of files.
     */
    void uploadUris(@NonNull String uploadKey, @NonNull UploadPreModel fileModel, int fileType, List<Uri> uris, IUploadResultCallback callback, FlowableEmitter<UploadResult> emitter);

    void uploadBytes(@NonNull String uploadKey, @NonNull UploadPreModel fileModel, int fileType, byte[] data, IUploadResultCallback callback, FlowableEmitter<UploadResult> emitter);

    void uploadPaths(@NonNull String uploadKey, @NonNull UploadPreModel fileModel, int fileType, @NonNull List<String> paths, IUploadResultCallback callback, FlowableEmitter<UploadResult> emitter);

    String buildUploadKey(@NonNull UploadPreModel fileModel, int fileType, @Nullable String md5);

    /**
     * QiniuUploadHandler receives the second argument under the name uploadKey and passes it on as
     * an upload key.
     */
    void recordUpload(String path, String fileType, String md5);

}
