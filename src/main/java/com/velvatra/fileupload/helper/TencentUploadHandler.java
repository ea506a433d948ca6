/*
 * Uploads byte arrays, local file paths or content Uris to a Tencent COS bucket and reports each
 * file's progress, success or failure through an IUploadResultCallback. Each public entry builds a
 * COS service and TransferManager from the UploadPreModel. Path and Uri batches are copied into a
 * CopyOnWriteArrayList and sent one file at a time: the result listener starts the next file only
 * after the current one succeeds or fails. Every file takes the next entry from fileExtInfos and
 * from uploadPreModel.fileInfo, so both lists are used up front to back and must match the upload
 * order. Cancellation is read from the FlowableEmitter before each file and on each progress
 * event.
 */
package com.velvatra.fileupload.helper;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.fileupload.repository.model.FileInfo;
import com.velvatra.fileupload.repository.model.MediaInfo;
import com.velvatra.fileupload.repository.model.UploadPreModel;
import com.velvatra.fileupload.repository.model.UploadRecordModel;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.fileupload.repository.model.request.UploadRequestBean;
import com.velvatra.fileupload.tencent.TencentCosServiceFactory;
import com.velvatra.fileupload.utils.PhotoMetadataUtils;
import com.velvatra.fileupload.utils.UploadUtils;
import com.velvatra.util.base.ListUtils;

import app.upload.UploadHandlerFactory;

import io.reactivex.FlowableEmitter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 腾讯云文件上传
 */
public class TencentUploadHandler implements IUploadHandler {

    /**
     * Per-file extension info. Each upload removes index 0 and uses its suffix, and falls back to
     * an empty suffix once the list is empty or null. Entries are used up across all calls on this
     * instance, not per call.
     */
    @Nullable
    public List<UploadRequestBean.UploadRequestFileExtInfo> fileExtInfos;

    /**
     * Keeps the caller's list reference rather than a copy, so the uploads below remove entries
     * from that same list.
     */
    @Override
    public void setFileExtInfos(@Nullable List<UploadRequestBean.UploadRequestFileExtInfo> infos) {
        fileExtInfos = infos;
    }

    /**
     * Sends one in-memory byte array as a single task. No next-file runnable and no local path are
     * given, so no eTag is recorded, no image or video dimensions are read, and onComplete is not
     * called from here.
     */
    @Override
    public void uploadBytes(@NonNull String businessType, @NonNull UploadPreModel uploadPreModel, int type, byte[] data,
                            IUploadResultCallback callback, FlowableEmitter<UploadResult> emitter) {
        AppMethodBeat.i(5982);
        UploadResult progressResult = new UploadResult();
        UploadResult copyProgressResult = new UploadResult();
        UploadResult finalResult = new UploadResult();
        // The next suffix and FileInfo are taken before the null check, so a null array still uses
        // up one entry from each list.
        String suffix = ListUtils.hasIndex(fileExtInfos, 0) ? fileExtInfos.remove(0).suffix : "";
        FileInfo fileInfo = prepareFileInfo(ListUtils.hasIndex(uploadPreModel.fileInfo, 0)
                ? uploadPreModel.fileInfo.remove(0) : null, uploadPreModel, type, suffix);
        initResults(uploadPreModel, type, "", fileInfo, businessType, progressResult, copyProgressResult, finalResult);
        // A null array fails with code 102 and uploadBeforeError set to true, because no transfer
        // task was ever created.
        if (data == null) {
            applyFailure(finalResult, 102, buildErrorMessage("字节数组为空"), true, callback);
            AppMethodBeat.o(5982);
            return;
        }
        Context context = EnvironmentService.getInstance().getContext();
        CosXmlSimpleService cosXmlService = TencentCosServiceFactory.createCosService(context, uploadPreModel, true);

        TransferConfig transferConfig = new TransferConfig.Builder().build();
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);

        // Without a FileInfo the object key is an empty string.
        COSXMLUploadTask uploadTask = transferManager.upload(uploadPreModel.bucket, fileInfo != null ? fileInfo.fileKey : "", data);
        // Success is written into copyProgressResult and failure into finalResult, while
        // progressResult only ever receives progress.
        uploadTask.setCosXmlResultListener(createResultListener(copyProgressResult, finalResult, 102, type, "",
                businessType, callback, fileInfo, null));
        // Cancellation is noticed only when a progress event arrives; the task is then cancelled
        // through the SDK.
        uploadTask.setCosXmlProgressListener(createProgressListener(progressResult, () -> {
            AppMethodBeat.i(5997);
            if (emitter.isCancelled()) {
                uploadTask.cancel();
            }
            AppMethodBeat.o(5997);
        }, callback));
        AppMethodBeat.o(5982);
    }

    /**
     * With a null or empty list and a callback, this reports onError and logs the problem; with no
     * callback it returns without doing anything. Otherwise the list is copied, so files are
     * removed from the copy and the caller's list is left intact. All files in the batch share one
     * COS service and one TransferManager.
     */
    @Override
    public void uploadUris(@NonNull String businessType, @NonNull UploadPreModel uploadPreModel, int type, List<Uri> uris,
                           IUploadResultCallback callback, FlowableEmitter<UploadResult> emitter) {
        AppMethodBeat.i(5983);
        if (!ListUtils.isEmpty(uris)) {
            Context context = EnvironmentService.getInstance().getContext();
            CosXmlSimpleService cosXmlService = TencentCosServiceFactory.createCosService(context, uploadPreModel, true);

            TransferConfig transferConfig = new TransferConfig.Builder().build();
            TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
            uploadUrisInternal(businessType, uploadPreModel, type, transferManager, new CopyOnWriteArrayList<>(uris), callback, emitter);
        } else if (callback != null) {
            Throwable throwable = new IllegalArgumentException("TencentUploadHandler: 文件List为空");
            callback.onError(throwable);
            UploadUtils.reportError(businessType, "文件不可用", "腾讯云， 文件List为空");
        }
        AppMethodBeat.o(5983);
    }

    /**
     * Same flow as uploadUris, but drives uploadPathsInternal over a copy of the path list.
     */
    @Override
    public void uploadPaths(@NonNull String businessType, @NonNull UploadPreModel uploadPreModel, int type, @NonNull List<String> paths,
                            IUploadResultCallback callback, FlowableEmitter<UploadResult> emitter) {
        AppMethodBeat.i(5981);
        if (!ListUtils.isEmpty(paths)) {
            Context context = EnvironmentService.getInstance().getContext();
            CosXmlSimpleService cosXmlService = TencentCosServiceFactory.createCosService(context, uploadPreModel, true);

            TransferConfig transferConfig = new TransferConfig.Builder().build();
            TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);

            uploadPathsInternal(businessType, uploadPreModel, type, transferManager, new CopyOnWriteArrayList<>(paths), callback, emitter);
        } else if (callback != null) {
            Throwable throwable = new IllegalArgumentException("TencentUploadHandler: 文件List为空");
            callback.onError(throwable);
            UploadUtils.reportError(businessType, "文件不可用", "腾讯云， 文件List为空");
        }
        AppMethodBeat.o(5981);
    }

    /**
     * Prefixes the message with the handler name, so failure results and logs show which uploader
     * produced them.
     */
    public final String buildErrorMessage(String msg) {
        AppMethodBeat.i(5991);
        msg = "TencentUploadHandler: " + msg;
        AppMethodBeat.o(5991);
        return msg;
    }

    /**
     * Marks the result as failed, attaches an UploadRecordModel that holds the same message, then
     * calls onFailure. It does not stop a batch: callers move on to the next file themselves.
     */
    public final void applyFailure(UploadResult result, int errorCode, String errorMessage, boolean uploadBeforeError, IUploadResultCallback callback) {
        AppMethodBeat.i(5986);
        result.failureCode = errorCode;
        result.failureMessage = errorMessage;
        result.uploadBeforeError = uploadBeforeError;
        result.isUploadFailed = true;
        UploadRecordModel uploadRecordModel = new UploadRecordModel();
        uploadRecordModel.uploadResultInfo = errorMessage;
        result.setUploadRecordModel(uploadRecordModel);

        if (callback != null) {
            callback.onFailure(result);
        }
        AppMethodBeat.o(5986);
    }

    /**
     * Copies the remote url and extJson from the prepared FileInfo. For type 1 it reads photo
     * metadata, and for type 2 video metadata, from the local path. Uri and byte uploads pass an
     * empty path, so their width, height and rotation stay unset.
     */
    public final void applySuccess(UploadResult result, int type, String path, IUploadResultCallback callback, FileInfo fileInfo) {
        AppMethodBeat.i(5987);
        result.isSuccess = true;
        result.uploadBeforeError = false;
        if (fileInfo != null) {
            result.url = fileInfo.url;
            result.extJson = fileInfo.extJson;
        }

        if (type == 1 && !TextUtils.isEmpty(path)) {
            MediaInfo mediaInfo = PhotoMetadataUtils.getPhotoMetadata(path);
            result.width = mediaInfo.width;
            result.height = mediaInfo.height;
            result.rotation = mediaInfo.rotation;
        } else if (type == 2 && !TextUtils.isEmpty(path)) {
            MediaInfo mediaInfo = PhotoMetadataUtils.getVideoMetadata(path);
            result.width = mediaInfo.width;
            result.height = mediaInfo.height;
            result.rotation = mediaInfo.rotation;
        }

        if (callback != null) {
            callback.onSuccess(result);
        }
        AppMethodBeat.o(5987);
    }

    /**
     * Progress is complete divided by target; for example, 512 of 2048 bytes gives 0.25. The
     * runnable runs on every event before the callback, so cancellation is checked as often as
     * progress is reported.
     */
    public final CosXmlProgressListener createProgressListener(UploadResult result, Runnable runnable, IUploadResultCallback callback) {
        AppMethodBeat.i(5989);
        CosXmlProgressListener listener = (complete, target) -> {
            AppMethodBeat.i(5994);
            // Multiplying complete by a float first avoids integer division. A zero target gives
            // NaN or Infinity, and both fail the range test below.
            double percent = 1.0f * complete / target;
            result.percent = percent;
            result.isUploading = true;
            //取消腾讯云上传Task
            if (runnable != null) {
                runnable.run();
            }
            //回调上传进度
            if (callback != null && percent > 0 && percent < 1) {
                callback.onProgress(result);
            }
            AppMethodBeat.o(5994);
        };
        AppMethodBeat.o(5989);
        return listener;
    }

    /**
     * Builds the completion listener for one task. The object passed as progressResult receives
     * success, and failureResult receives failure with failureCode. After either outcome the
     * optional runnable runs, which is how path and Uri batches move on to their next file.
     */
    public final CosXmlResultListener createResultListener(
            final UploadResult progressResult, UploadResult failureResult,
            final int failureCode, final int type, final String path, final String businessType,
            IUploadResultCallback callback, final FileInfo fileInfo, Runnable runnable) {
        AppMethodBeat.i(5988);
        CosXmlResultListener listener = new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                AppMethodBeat.i(5979);
                // The cast requires the result to be a COSXMLUploadTaskResult, because that type
                // holds the eTag read below.
                COSXMLUploadTask.COSXMLUploadTaskResult cosxmlUploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                // The eTag is recorded only when a local path exists, so byte and Uri uploads skip
                // it.
                if (!TextUtils.isEmpty(path)) {
                    recordUpload(cosxmlUploadTaskResult.eTag, path, businessType);
                }
                applySuccess(progressResult, type, path, callback, fileInfo);
                if (runnable != null) {
                    runnable.run();
                }
                AppMethodBeat.o(5979);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                AppMethodBeat.i(5980);
                // Both exceptions may be appended, and their texts are joined with no separator;
                // if both are null the message is empty.
                StringBuilder errorMessage = new StringBuilder();
                if (clientException != null) {
                    errorMessage.append("CosXmlClientException: ")
                            .append(" code: ").append(clientException.errorCode)
                            .append(" message: ").append(clientException.getMessage());
                }

                if (serviceException != null) {
                    errorMessage.append("CosXmlServiceException: ")
                            .append("message: ").append(serviceException.getMessage());
                }
                // uploadBeforeError is false because a transfer had already been attempted.
                applyFailure(failureResult, failureCode, errorMessage.toString(), false, callback);
                if (runnable != null) {
                    runnable.run();
                }
                AppMethodBeat.o(5980);
            }
        };
        AppMethodBeat.o(5988);
        return listener;
    }

    /**
     * Takes the head of paths, checks the file and starts its upload. The next call comes from the
     * result listener, so files go one after another. An empty list or a cancelled emitter ends
     * the batch with onComplete.
     */
    public final void uploadPathsInternal(@NonNull String businessType, @NonNull UploadPreModel uploadPreModel, int type,
                                          @NonNull TransferManager transferManager, @NonNull CopyOnWriteArrayList<String> paths, IUploadResultCallback callback,
                                          FlowableEmitter<UploadResult> emitter) {
        AppMethodBeat.i(5990);
        if (paths.size() == 0 || (emitter.isCancelled())) {
            if (callback != null) {
                callback.onComplete();
            }
            AppMethodBeat.o(5990);
            return;
        }
        // The path and its matching suffix and FileInfo are removed together, so the lists stay in
        // step even when this file is skipped.
        String path = paths.remove(0);
        String suffix = ListUtils.hasIndex(fileExtInfos, 0) ? fileExtInfos.remove(0).suffix : "";
        FileInfo fileInfo = prepareFileInfo(ListUtils.hasIndex(uploadPreModel.fileInfo, 0)
                ? uploadPreModel.fileInfo.remove(0) : null, uploadPreModel, type, suffix);
        // 准备所有上传结果对象
        UploadResult progressResult = new UploadResult();
        UploadResult copyProgressResult = new UploadResult();
        UploadResult finalResult = new UploadResult();
        initResults(uploadPreModel, type, path, fileInfo, businessType, progressResult, copyProgressResult, finalResult);

        // 检查文件可用性
        int availabilityCode = UploadUtils.getFileErrorCode(path);
        if (availabilityCode != 0) {
            applyFailure(finalResult, availabilityCode, buildErrorMessage("failureCode:" + availabilityCode + " , 文件不可用"), true, callback);
            uploadPathsInternal(businessType, uploadPreModel, type, transferManager, paths, callback, emitter);
            AppMethodBeat.o(5990);
            return;
        }
        COSXMLUploadTask uploadTask = transferManager.upload(uploadPreModel.bucket, fileInfo != null ? fileInfo.fileKey : "", path, null);
        Runnable next = () -> continuePathsUpload(businessType, uploadPreModel, type, transferManager, paths, callback, emitter);
        // availabilityCode is 0 at this point, so a failed transfer of a path is reported with
        // code 0, while bytes and Uris use 102.
        CosXmlResultListener resultListener = createResultListener(copyProgressResult, finalResult, availabilityCode, type, path,
                businessType, callback, fileInfo, next);
        uploadTask.setCosXmlResultListener(resultListener);
        CosXmlProgressListener progressListener = createProgressListener(progressResult, () -> {
            AppMethodBeat.i(5992);
            if (emitter.isCancelled()) {
                uploadTask.cancel();
            }
            AppMethodBeat.o(5992);
        }, callback);
        uploadTask.setCosXmlProgressListener(progressListener);
        AppMethodBeat.o(5990);
    }

    /**
     * Passes the COS eTag as the md5 argument to UploadHandlerFactory.verifyMd5Async, together
     * with this handler.
     */
    @Override
    public void recordUpload(String md5, String localPath, String businessType) {
        UploadHandlerFactory.verifyMd5Async(this, md5, localPath, businessType);
    }

    /**
     * Runs from the result listener to start the next path with the same TransferManager and the
     * remaining list.
     */
    private void continuePathsUpload(String businessType, UploadPreModel preModel, int type,
                                     TransferManager manager, CopyOnWriteArrayList<String> paths, IUploadResultCallback callback,
                                     FlowableEmitter<UploadResult> emitter) {
        AppMethodBeat.i(5993);
        uploadPathsInternal(businessType, preModel, type, manager, paths, callback, emitter);
        AppMethodBeat.o(5993);
    }

    /**
     * Uri version of uploadPathsInternal. A null Uri is the only availability check and fails with
     * code 102. There is no path, so localPath stays empty and the Uri string goes into uri2String
     * instead.
     */
    public final void uploadUrisInternal(@NonNull String businessType, @NonNull UploadPreModel uploadPreModel, int type,
                                         @NonNull TransferManager transferManager, @NonNull CopyOnWriteArrayList<Uri> uris,
                                         IUploadResultCallback callback, FlowableEmitter<UploadResult> emitter) {
        AppMethodBeat.i(5984);
        if (uris.size() == 0 || (emitter.isCancelled())) {
            if (callback != null) {
                callback.onComplete();
            }
            AppMethodBeat.o(5984);
            return;
        }
        Uri uri = uris.remove(0);
        String suffix = ListUtils.hasIndex(fileExtInfos, 0) ? fileExtInfos.remove(0).suffix : "";
        FileInfo fileInfo = prepareFileInfo(ListUtils.hasIndex(uploadPreModel.fileInfo, 0)
                ? uploadPreModel.fileInfo.remove(0) : null, uploadPreModel, type, suffix);
        // 准备所有上传结果对象
        UploadResult progressResult = new UploadResult();
        UploadResult copyProgressResult = new UploadResult();
        UploadResult finalResult = new UploadResult();
        initResults(uploadPreModel, type, "", fileInfo, businessType, progressResult, copyProgressResult, finalResult);
        // 设置uri到每个Result中
        if (uri != null) {
            progressResult.uri2String = uri.toString();
            copyProgressResult.uri2String = uri.toString();
            finalResult.uri2String = uri.toString();
        }
        // 检查文件可用性
        if (uri == null) {
            applyFailure(finalResult, 102, buildErrorMessage("failureCode:" + 102 + " , 文件不可用"), true, callback);
            // Moves straight on to the next Uri; each null Uri in a row adds one level of
            // recursion.
            uploadUrisInternal(businessType, uploadPreModel, type, transferManager, uris, callback, emitter);
            AppMethodBeat.o(5984);
            return;
        }
        COSXMLUploadTask uploadTask = transferManager.upload(uploadPreModel.bucket, fileInfo != null ? fileInfo.fileKey : "", uri, null);
        Runnable next = () -> continueUrisUpload(businessType, uploadPreModel, type, transferManager, uris, callback, emitter);
        CosXmlResultListener resultListener = createResultListener(copyProgressResult, finalResult, 102, type, "",
                businessType, callback, fileInfo, next);
        uploadTask.setCosXmlResultListener(resultListener);
        CosXmlProgressListener progressListener = createProgressListener(progressResult, () -> {
            AppMethodBeat.i(5995);
            if (emitter.isCancelled()) {
                uploadTask.cancel();
            }
            AppMethodBeat.o(5995);
        }, callback);
        uploadTask.setCosXmlProgressListener(progressListener);
        AppMethodBeat.o(5984);
    }

    private void continueUrisUpload(String businessType, UploadPreModel preModel, int type,
                                    TransferManager manager, CopyOnWriteArrayList<Uri> uris,
                                    IUploadResultCallback callback, FlowableEmitter<UploadResult> emitter) {
        AppMethodBeat.i(5996);
        uploadUrisInternal(businessType, preModel, type, manager, uris, callback, emitter);
        AppMethodBeat.o(5996);
    }

    /**
     * Sets the fields shared by every callback object, so the progress, success and failure
     * results describe the same file. fileKey is left untouched when FileInfo is null. uploadDate
     * comes from SystemClock.elapsedRealtime, which counts milliseconds since boot, not wall-clock
     * time.
     */
    public final void initResults(UploadPreModel preModel, int fileType, String path, FileInfo fileInfo, String businessType, UploadResult... results) {
        AppMethodBeat.i(5985);
        for (UploadResult result : results) {
            result.host = preModel.host;
            result.localPath = path;
            if (fileInfo != null) {
                result.fileKey = fileInfo.fileKey;
            }
            result.supplier = preModel.supplier;
            result.fileType = fileType;
            result.uploadDate = SystemClock.elapsedRealtime();
            result.businessType = businessType;
            result.tokenJson = preModel.tokenJson;
        }
        AppMethodBeat.o(5985);
    }

    /**
     * Key creation is handed to UploadHandlerFactory, with this handler passed in.
     */
    @Override
    public String buildUploadKey(UploadPreModel preModel, int fileType, String fileSuffix) {
        return UploadHandlerFactory.buildFileKey(this, preModel, fileType, fileSuffix);
    }

    /**
     * Builds the FileInfo for one upload from the entry taken off uploadPreModel.fileInfo; that
     * entry is null once the list runs out.
     */
    @Override
    public FileInfo prepareFileInfo(FileInfo originalFileInfo, UploadPreModel preModel, int fileType, String fileSuffix) {
        return UploadHandlerFactory.createFileInfo(this, originalFileInfo, preModel, fileType, fileSuffix);
    }

}
