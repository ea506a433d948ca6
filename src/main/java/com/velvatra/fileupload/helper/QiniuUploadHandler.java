/*
 * Uploads files to Qiniu cloud storage from a byte array, a list of content URIs or a list of
 * local paths, reporting progress, per-file success or failure, and completion through an
 * IUploadResultCallback. Lists are copied and drained one item at a time: each upload's completion
 * handler runs a continuation that re-enters the list method for the next item. This repeats until
 * the list is empty or the emitter is cancelled, and then onComplete fires. Per-file extension
 * info and server file info are taken from the front of their lists, so each upload uses the next
 * entry in call order. Key building, file info creation and md5 recording are delegated to
 * UploadHandlerFactory.
 */
package com.velvatra.fileupload.helper;

import android.net.Uri;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.fileupload.repository.model.FileInfo;
import com.velvatra.fileupload.repository.model.QiniuResult;
import com.velvatra.fileupload.repository.model.UploadPreModel;
import com.velvatra.fileupload.repository.model.UploadRecordModel;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.fileupload.repository.model.request.UploadRequestBean;
import com.velvatra.fileupload.utils.UploadUtils;
import com.velvatra.util.base.ConvertUtils;
import com.velvatra.util.base.ListUtils;

import io.reactivex.FlowableEmitter;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import app.upload.UploadHandlerFactory;

/**
 * 七牛上传封装处理
 */
public class QiniuUploadHandler implements IUploadHandler {
    /**
     * Static type token for deserialising Qiniu's response JSON into QiniuResult, built once and
     * reused by every completion handler.
     */
    public static final Type qiniuResultType = new TypeToken<QiniuResult>() {
    }.getType();
    /**
     * One Gson instance shared by all handlers, used both to parse upload responses and to
     * serialise ResponseInfo into failure records.
     */
    public static final Gson gson = new Gson();

    /**
     * Queue of per-file mime type and suffix; every upload removes the head entry, so entries must
     * be supplied in the same order as the files are uploaded, and once it runs out each upload
     * falls back to its method's default mime type and an empty suffix.
     */
    @Nullable
    public List<UploadRequestBean.UploadRequestFileExtInfo> fileExtInfos;

    /**
     * Replaces the queue rather than appending to it; the list is kept by reference and the upload
     * methods remove from it, so the caller's list is drained as well.
     */
    @Override
    public void setFileExtInfos(@Nullable List<UploadRequestBean.UploadRequestFileExtInfo> fileExtInfos) {
        this.fileExtInfos = fileExtInfos;
    }

    /**
     * Uploads a single in-memory buffer; unlike the list methods it never calls onComplete, so the
     * callback learns the outcome only through onSuccess, onFailure or onError.
     */
    @Override
    public void uploadBytes(@NonNull String uploadKey, @NonNull UploadPreModel fileModel, int fileType, byte[] data, IUploadResultCallback callback, final FlowableEmitter<UploadResult> emitter) {
        // commonResult is changed by the progress listener, while successResult and failedResult
        // go to onSuccess or onFailure, so progress updates never alter a reported final result.
        final UploadResult commonResult = new UploadResult();
        final UploadResult successResult = new UploadResult();
        final UploadResult failedResult = new UploadResult();

        String mimeType = null;
        String ext = "";
      if (ListUtils.hasIndex(fileExtInfos, 0)) {
            UploadRequestBean.UploadRequestFileExtInfo extInfo = fileExtInfos.remove(0);
             mimeType = extInfo.mimeType;
             ext = extInfo.suffix;
        }
        // Takes and removes the first server-side FileInfo from the model if there is one,
        // otherwise prepareFileInfo receives null; when the prepared fileInfo is null an empty key
        // is sent to Qiniu.
        final FileInfo fileInfo = prepareFileInfo(ListUtils.hasIndex(fileModel.fileInfo, 0) ? fileModel.fileInfo.remove(0) : null, fileModel, fileType, ext);
        // An empty local path is recorded because the data has no file on disk.
        fillCommonFields(fileModel, fileType, "", fileInfo, uploadKey, commonResult, successResult, failedResult);

        // A null buffer fails before any network call, with code 102 and uploadBeforeError set to
        // true.
        if (data == null) {
            markFailed(failedResult, 102, buildErrorMessage("字节数组为空"), true, null, callback);
        } else {
            try {
                // The completion handler gets a null continuation because there is no further item
                // to chain.
                final UploadManager uploadManager = new UploadManager();
                uploadManager.put(data,
                        fileInfo != null ? fileInfo.fileKey : "",
                        fileModel.unifyToken,
                        createCompletionHandler(successResult, failedResult, 102, callback, fileInfo, null),
                        createUploadOptions(mimeType, commonResult, emitter, callback));

            } catch (Exception e) {
                // A synchronous exception from put goes to onError rather than onFailure, so no
                // failure result carrying the prepared fields is reported.
                e.printStackTrace();
                notifyError(e, callback);
            }
        }
    }

    /**
     * The URIs are copied so that draining with remove(0) leaves the caller's list untouched, and
     * one UploadManager is shared across the whole chain.
     */
    @Override
    public void uploadUris(@NonNull String uploadKey, @NonNull UploadPreModel fileModel, int fileType, List<Uri> uris, IUploadResultCallback callback, FlowableEmitter<UploadResult> emitter) {
        // With an empty list nothing is uploaded and onComplete is never called; the error and the
        // report are both skipped when callback is null.
        if (ListUtils.isEmpty(uris)) {
            if (callback != null) {
                notifyError(new IllegalArgumentException("QiniuUploadHandler: 文件List为空"), callback);
                UploadUtils.reportError(uploadKey, "文件不可用", "七牛云， 文件List为空");
            }
            return;
        }
        CopyOnWriteArrayList<Uri> uriList = new CopyOnWriteArrayList<>(uris);
        uploadUriList(uploadKey, fileModel, fileType, new UploadManager(), uriList, callback, emitter);
    }

    /**
     * Same flow as uploadUris, but each item is a local file path that is checked for usability
     * before upload.
     */
    @Override
    public void uploadPaths(@NonNull String uploadKey, @NonNull UploadPreModel fileModel, int fileType, @NonNull List<String> paths, IUploadResultCallback callback, final FlowableEmitter<UploadResult> emitter) {
        if (ListUtils.isEmpty(paths)) {
            if (callback != null) {
                notifyError(new IllegalArgumentException("QiniuUploadHandler: 文件List为空"), callback);
                UploadUtils.reportError(uploadKey, "文件不可用", "七牛云， 文件List为空");
            }
            return;
        }
        CopyOnWriteArrayList<String> pathList = new CopyOnWriteArrayList<>(paths);
        uploadPathList(uploadKey, fileModel, fileType, new UploadManager(), pathList, callback, emitter);
    }

    public final String buildErrorMessage(String errorReason) {
        return "QiniuUploadHandler: " + errorReason;
    }

    public final void notifyError(Throwable e, IUploadResultCallback callback) {
        if (callback != null) {
            callback.onError(e);
        }
    }


    /**
     * beforeUpload separates local checks (true) from outcomes after contacting Qiniu (false); a
     * non-null ResponseInfo is serialised into the upload record.
     */
    public final void markFailed(UploadResult result, int code, String message, boolean beforeUpload, ResponseInfo info, IUploadResultCallback callback) {
        result.failureCode = code;
        result.failureMessage = message;
        result.uploadBeforeError = beforeUpload;
        result.isUploadFailed = true;
        // onFailure sits in finally so the callback still hears of the failure even if serialising
        // ResponseInfo throws.
        if (info != null)
            try {
                UploadRecordModel uploadRecordModel = new UploadRecordModel();
                uploadRecordModel.uploadResultInfo = gson.toJson(info);
                result.setUploadRecordModel(uploadRecordModel);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (callback != null)
                    callback.onFailure(result);
            }
        else if (callback != null)
            callback.onFailure(result);
    }


    /**
     * Copies url and extJson from the prepared FileInfo, then the media metadata Qiniu returned,
     * converting rotate, w and h with ConvertUtils.toInt.
     */
    public final void fillSuccessResult(UploadResult successResult, QiniuResult qiniuResult, IUploadResultCallback callback, FileInfo fileInfo) {
        successResult.isSuccess = true;
        successResult.uploadBeforeError = false;
        if (fileInfo != null) {
            successResult.url = fileInfo.url;
            successResult.extJson = fileInfo.extJson;
        }
        successResult.rotation = ConvertUtils.toInt(qiniuResult.rotate);
        successResult.remoteFileSize = qiniuResult.size;
        successResult.audioVideoDuration = qiniuResult.length;
        successResult.width = ConvertUtils.toInt(qiniuResult.w);
        successResult.height = ConvertUtils.toInt(qiniuResult.h);
        successResult.persistentId = qiniuResult.persistentId;
        if (callback != null)
            callback.onSuccess(successResult);
    }

    public final UpCompletionHandler createCompletionHandler(UploadResult successResult, UploadResult failedResult, int errorCode, IUploadResultCallback callback, FileInfo fileInfo, Runnable nextRunnable) {
        return (key, info, res) -> onQiniuComplete(failedResult, errorCode, callback, successResult, fileInfo, nextRunnable, key, info, res);
    }

    /**
     * Runs once per put: null info fails without a record, an OK response parses the body into
     * success fields, and anything else fails with Qiniu's error text and the serialised
     * ResponseInfo.
     */
    private void onQiniuComplete(UploadResult failedResult, int errorCode, IUploadResultCallback callback, UploadResult successResult, FileInfo fileInfo, Runnable nextRunnable, String key, ResponseInfo info, JSONObject res) {
        if (info == null)
            markFailed(failedResult, errorCode, buildErrorMessage("七牛上传失败，info==null"), false, null, callback);
        else {
            // A missing response body is parsed as an empty string.
            String json = res == null ? "" : res.toString();
            QiniuResult qiniuResult = gson.fromJson(json, qiniuResultType);
            if (info.isOK()) {
                fillSuccessResult(successResult, qiniuResult, callback, fileInfo);
            } else {
                markFailed(failedResult, errorCode, "info.isOK() is false ==> " + info.error, false, info, callback);
            }
        }
        // The continuation runs after success and failure alike, so one failed file does not stop
        // the rest of a list, and it runs only after the callback has seen this file's result.
        if (nextRunnable != null) {
            nextRunnable.run();
        }
    }

    /**
     * Builds options with no custom params and CRC checking off; the cancellation signal polls
     * emitter.isCancelled, so cancelling the Flowable also cancels the upload in progress.
     */
    public final UploadOptions createUploadOptions(String mimeType, UploadResult commonResult, FlowableEmitter<UploadResult> emitter, IUploadResultCallback callback) {
        return new UploadOptions(null, mimeType, false, (key, percent) -> {
            commonResult.isUploading = true;
            commonResult.percent = percent;
            // Only 0 < percent <= 1 is forwarded: 0.5 is reported, while 0 updates commonResult
            // but reaches no callback.
            if (callback != null && percent > 0 && percent <= 1)
                callback.onProgress(commonResult);
        }, emitter::isCancelled);
    }

    /**
     * Called from the completion handler, re-entering uploadPathList with the already shortened
     * list and the same UploadManager.
     */
    private void continueUploadPaths(@NonNull String uploadKey, @NonNull UploadPreModel fileModel, int fileType, UploadManager uploadManager, CopyOnWriteArrayList<String> pathList, IUploadResultCallback callback, FlowableEmitter<UploadResult> emitter) {
        // 处理下一个
        uploadPathList(uploadKey, fileModel, fileType, uploadManager, pathList, callback, emitter);
    }

    private void continueUploadUris(@NonNull String uploadKey, @NonNull UploadPreModel fileModel, int fileType, UploadManager uploadManager, CopyOnWriteArrayList<Uri> uriList, IUploadResultCallback callback, FlowableEmitter<UploadResult> emitter) {
        // 处理下一个
        uploadUriList(uploadKey, fileModel, fileType, uploadManager, uriList, callback, emitter);
    }

    /**
     * Handles the head of pathList, then either recurses at once for an unusable file or leaves
     * the recursion to the completion handler.
     */
    public final void uploadPathList(@NonNull String uploadKey, @NonNull UploadPreModel fileModel, int fileType, UploadManager uploadManager, CopyOnWriteArrayList<String> pathList, IUploadResultCallback callback, FlowableEmitter<UploadResult> emitter) {
        // Checked on every step, so cancellation takes effect between files; the items left in the
        // list are dropped and onComplete still fires.
        if (pathList.size() != 0 && !emitter.isCancelled()) {
            final UploadResult commonResult = new UploadResult();
            final UploadResult successResult = new UploadResult();
            final UploadResult failedResult = new UploadResult();

            // Removing the head is what advances the chain: for three paths the calls see sizes 3,
            // 2, 1 and 0, and the fourth call reports completion.
            final String path = pathList.remove(0);

            String mimeType = "";
            String ext = "";
            if (ListUtils.hasIndex(fileExtInfos, 0)) {
                UploadRequestBean.UploadRequestFileExtInfo extInfo = fileExtInfos.remove(0);
                mimeType = extInfo.mimeType;
                ext = extInfo.suffix;
            }
            // fileExtInfos and fileModel.fileInfo are consumed in step with the paths, so each
            // path takes the next remaining entry of both.
            final FileInfo fileInfo = prepareFileInfo(ListUtils.hasIndex(fileModel.fileInfo, 0) ? fileModel.fileInfo.remove(0) : null, fileModel, fileType, ext);
            fillCommonFields(fileModel, fileType, path, fileInfo, uploadKey, commonResult, successResult, failedResult);

            // A non-zero code from UploadUtils marks the path unusable and becomes the failure
            // code, with uploadBeforeError set.
            int errorCode = UploadUtils.getFileErrorCode(path);
            if (errorCode != 0) {
                markFailed(failedResult, errorCode, buildErrorMessage("failureCode:" + errorCode + " ,文件不可用"), true, null, callback);
                // 处理下一个
                uploadPathList(uploadKey, fileModel, fileType, uploadManager, pathList, callback, emitter);
            } else {
              try {
                // This branch runs only when errorCode is 0, so a failure Qiniu reports for this
                // path carries code 0, while URI and byte uploads use 102.
                uploadManager.put(path,
                        fileInfo != null ? fileInfo.fileKey : "",
                        fileModel.unifyToken,
                        createCompletionHandler(successResult, failedResult, errorCode, callback, fileInfo, () -> {
                            continueUploadPaths(uploadKey, fileModel, fileType, uploadManager, pathList, callback, emitter);
                        }),
                        createUploadOptions(mimeType, commonResult, emitter, callback));
              }catch (Exception e){
                // A synchronous exception ends the chain here: the remaining paths are not
                // uploaded and onComplete is not called.
                e.printStackTrace();
                notifyError(e, callback);
              }
            }
        } else {
            // Reached both when the list is used up and after cancellation.
            if (callback != null)
                callback.onComplete();
        }
    }


    /**
     * Same sequential chain as uploadPathList, but reads each URI through a ContentResolver and
     * uses code 102 for every failure.
     */
    public final void uploadUriList(@NonNull String uploadKey, @NonNull UploadPreModel fileModel, int fileType, UploadManager uploadManager, CopyOnWriteArrayList<Uri> uriList, IUploadResultCallback callback, FlowableEmitter<UploadResult> emitter) {
        if (uriList.size() != 0 && !emitter.isCancelled()) {
            final UploadResult commonResult = new UploadResult();
            final UploadResult successResult = new UploadResult();
            final UploadResult failedResult = new UploadResult();

            final Uri uri = uriList.remove(0);
            String mimeType = null;
            String ext = "";
            if (ListUtils.hasIndex(fileExtInfos, 0)) {
                UploadRequestBean.UploadRequestFileExtInfo extInfo = fileExtInfos.remove(0);
                mimeType = extInfo.mimeType;
                ext = extInfo.suffix;
            }
            final FileInfo fileInfo = prepareFileInfo(ListUtils.hasIndex(fileModel.fileInfo, 0) ? fileModel.fileInfo.remove(0) : null, fileModel, fileType, ext);
            fillCommonFields(fileModel, fileType, "", fileInfo, uploadKey, commonResult, successResult, failedResult);

            // The URI string goes on all three results so that progress, success and failure can
            // each be matched to their source.
            if (uri != null) {
                commonResult.uri2String = uri.toString();
                successResult.uri2String = uri.toString();
                failedResult.uri2String = uri.toString();
            }

            // A null entry fails before upload, and the chain moves straight to the next URI.
            if (uri == null) {
                markFailed(failedResult, 102, buildErrorMessage("failureCode:" + 102 + " ,文件不可用"), true, null, callback);
                // 处理下一个
                uploadUriList(uploadKey, fileModel, fileType, uploadManager, uriList, callback, emitter);
            } else {
              try {
                // Passing the ContentResolver lets the UploadManager read the URI's content
                // itself.
                uploadManager.put(uri, EnvironmentService.getInstance().getContext().getContentResolver(),
                        fileInfo != null ? fileInfo.fileKey : "",
                        fileModel.unifyToken,
                        createCompletionHandler(successResult, failedResult, 102, callback, fileInfo, () -> {
                            continueUploadUris(uploadKey, fileModel, fileType, uploadManager, uriList, callback, emitter);
                        }),
                        createUploadOptions(mimeType, commonResult, emitter, callback));
                }catch (Exception e){
                // As with paths, a thrown exception ends the chain without onComplete.
                e.printStackTrace();
                notifyError(e, callback);
              }
            }

        } else {
            if (callback != null)
                callback.onComplete();
        }
    }

    /**
     * Stamps the same metadata on every result passed in, so whichever object reaches the callback
     * carries host, key, supplier, type and token.
     */
    public final void fillCommonFields(UploadPreModel fileModel, int fileType, String path, FileInfo fileInfo, String uploadKey, UploadResult... results) {
        for (UploadResult result : results) {
            result.host = fileModel.host;
            result.localPath = path;
            if (fileInfo != null)
                result.fileKey = fileInfo.fileKey;
            result.supplier = fileModel.supplier;
            result.fileType = fileType;
            // elapsedRealtime counts milliseconds since boot, not wall-clock time, so uploadDate
            // values compare only within one boot session.
            result.uploadDate = SystemClock.elapsedRealtime();
            // The upload key is stored as businessType.
            result.businessType = uploadKey;
            result.tokenJson = fileModel.tokenJson;
        }
    }

    @Override
    public String buildUploadKey(UploadPreModel fileModel, int fileType, String md5) {
        return UploadHandlerFactory.buildFileKey(this, fileModel, fileType, md5);
    }

    @Override
    public FileInfo prepareFileInfo(FileInfo serverFileInfo, UploadPreModel fileModel, int type, String suffix) {
        return UploadHandlerFactory.createFileInfo(this, serverFileInfo, fileModel, type, suffix);
    }

    /**
     * Takes what the interface calls fileType as uploadKey and hands path, that value and md5 to
     * UploadHandlerFactory.verifyMd5Async together with this handler.
     */
    @Override
    public void recordUpload(String path, String uploadKey, String md5) {
        UploadHandlerFactory.verifyMd5Async(this, path, uploadKey, md5);
    }
}
