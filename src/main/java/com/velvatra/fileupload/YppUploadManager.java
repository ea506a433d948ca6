/*
 * Static entry points for uploading local files, content Uris or byte arrays to a cloud store,
 * each returning a Flowable of UploadResult. Every public wrapper fills an UploadRequestBean with
 * a business type. It then passes the bean to uploadFilePaths, uploadUriList or
 * uploadBytesWithBean along with a numeric upload type and an UploadChannel. On subscription,
 * createTokenSubscriber completes the bean's suffix list, requests pre-upload info from UploadApi
 * and checks that the answer carries the keys its supplier needs. startUpload then gets a handler
 * from UploadHandlerFactory and relays its callbacks into the emitter on the main thread, while
 * pre-upload failures go to error tracking through reportTokenError.
 */
package com.velvatra.fileupload;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.qiniu.android.utils.AsyncRun;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.exception.ApiException;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.fileupload.constant.UploadChannel;
import com.velvatra.fileupload.constant.UploadType;
import com.velvatra.fileupload.helper.IUploadHandler;
import com.velvatra.fileupload.helper.IUploadResultCallback;
import com.velvatra.fileupload.repository.model.UploadPreModel;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.fileupload.repository.model.request.UploadRequestBean;
import com.velvatra.fileupload.repository.net.UploadApi;
import com.velvatra.fileupload.utils.UploadUtils;
import com.velvatra.util.base.ListUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.upload.UploadHandlerFactory;

/**
 * 云服务上传工具
 */
public class YppUploadManager {

    // 使用默认渠道上传文件单个（类型 2）
    public static Flowable<UploadResult> uploadFileDefault(@NonNull String businessType, @NonNull String filePath) {
        AppMethodBeat.i(5899);
        // The single-path chain ends in uploadSingleFile with type 2; DEFAULT means startUpload
        // keeps the supplier named in the pre-upload answer.
        Flowable<UploadResult> uploadResultFlowable = uploadFileByBusinessAndChannel(businessType, filePath, UploadChannel.DEFAULT);
        AppMethodBeat.o(5899);
        return uploadResultFlowable;
    }

    // 不指定渠道上传文件单个（类型 2）：预上传的回答决定存储
    public static Flowable<UploadResult> uploadFileByBusinessNoChannel(@NonNull String businessType, @NonNull String filePath) {
        // Delegates unchanged, so it behaves exactly like uploadFileDefault, including the DEFAULT
        // channel and type 2.
        return uploadFileDefault(businessType, filePath);
    }

    // 使用指定渠道上传文件单个（类型 2）
    public static Flowable<UploadResult> uploadFileByBusinessAndChannel(@NonNull String businessType, @NonNull String filePath, @NonNull UploadChannel uploadChannel) {
        AppMethodBeat.i(5900);
        // Only businessType is set on the new bean; if its suffix list is empty,
        // createTokenSubscriber fills it later.
        UploadRequestBean requestBean = new UploadRequestBean();
        requestBean.businessType = businessType;
        Flowable<UploadResult> uploadResultFlowable = uploadFileSecond(requestBean, filePath, uploadChannel);
        AppMethodBeat.o(5900);
        return uploadResultFlowable;
    }

    // 使用默认渠道上传文件多个
    public static Flowable<UploadResult> uploadUrisByBusiness(@NonNull String businessType, @NonNull List<Uri> fileUris) {
        AppMethodBeat.i(5896);
        UploadRequestBean requestBean = new UploadRequestBean();
        requestBean.businessType = businessType;
        // Passes through uploadUrisWithBean, which fixes upload type 1 and the DEFAULT channel.
        Flowable<UploadResult> uploadResultFlowable = uploadUrisWithBean(requestBean, fileUris);
        AppMethodBeat.o(5896);
        return uploadResultFlowable;
    }

    // 使用默认渠道上传文件单个（类型 2）
    public static Flowable<UploadResult> uploadUriSingle(@NonNull String businessType, @NonNull Uri fileUri) {
        AppMethodBeat.i(5905);
        // Wraps the Uri in an immutable one-element list and takes the type 2 list path;
        // uploadUriByBusinessDefault does the same with type 1.
        Flowable<UploadResult> uploadResultFlowable = uploadUrisByBusinessSecond(businessType, Collections.singletonList(fileUri));
        AppMethodBeat.o(5905);
        return uploadResultFlowable;
    }

    // 使用默认渠道上传文件单个
    public static Flowable<UploadResult> uploadBytesDefault(@NonNull String businessType, @NonNull byte[] fileBytes) {
        AppMethodBeat.i(5884);
        // Same as uploadBytesByBusiness with the channel fixed to DEFAULT.
        Flowable<UploadResult> uploadResultFlowable = uploadBytesByBusiness(businessType, fileBytes, UploadChannel.DEFAULT);
        AppMethodBeat.o(5884);
        return uploadResultFlowable;
    }

    // 使用指定渠道上传文件单个
    public static Flowable<UploadResult> uploadBytesByBusiness(@NonNull String businessType, @NonNull byte[] fileBytes, @NonNull UploadChannel uploadChannel) {
        AppMethodBeat.i(5885);
        UploadRequestBean requestBean = new UploadRequestBean();
        requestBean.businessType = businessType;
        // Byte uploads reach uploadBytesWithBean with upload type 1 in every case.
        Flowable<UploadResult> uploadResultFlowable = uploadBytesWithChannel(requestBean, fileBytes, uploadChannel);
        AppMethodBeat.o(5885);
        return uploadResultFlowable;
    }

    // 使用默认渠道上传文件多个（类型 2）
    public static Flowable<UploadResult> uploadUrisByBusinessSecond(@NonNull String businessType, @NonNull List<Uri> fileUris) {
        AppMethodBeat.i(5919);
        UploadRequestBean requestBean = new UploadRequestBean();
        requestBean.businessType = businessType;
        // Goes to uploadUriListSecond, which fixes type 2 and the DEFAULT channel.
        Flowable<UploadResult> uploadResultFlowable = uploadUriListSecond(requestBean, fileUris);
        AppMethodBeat.o(5919);
        return uploadResultFlowable;
    }

    // 使用默认渠道上传文件单个（类型 3）
    public static Flowable<UploadResult> uploadFileByBusinessDefault(@NonNull String businessType, @NonNull String filePath) {
        AppMethodBeat.i(5921);
        // Delegates to the type 3 single-file path with the channel fixed to DEFAULT.
        Flowable<UploadResult> uploadResultFlowable = uploadFileByBusinessThird(businessType, filePath, UploadChannel.DEFAULT);
        AppMethodBeat.o(5921);
        return uploadResultFlowable;
    }

    // 使用指定渠道上传文件单个（类型 3）
    public static Flowable<UploadResult> uploadFileByBusinessThird(@NonNull String businessType, @NonNull String filePath, @NonNull UploadChannel uploadChannel) {
        AppMethodBeat.i(5922);
        UploadRequestBean requestBean = new UploadRequestBean();
        requestBean.businessType = businessType;
        // Ends in uploadSingleFile with upload type 3 via uploadFileThird.
        Flowable<UploadResult> uploadResultFlowable = uploadFileThird(requestBean, filePath, uploadChannel);
        AppMethodBeat.o(5922);
        return uploadResultFlowable;
    }

    // 使用默认渠道上传文件多个（类型 3）
    public static Flowable<UploadResult> uploadUrisByBusinessThird(@NonNull String businessType, @NonNull List<Uri> fileUris) {
        AppMethodBeat.i(5935);
        UploadRequestBean uploadRequestBean = new UploadRequestBean();
        uploadRequestBean.businessType = businessType;
        // Goes to uploadUriListThird, which fixes type 3 and the DEFAULT channel.
        Flowable<UploadResult> uploadResultFlowable = uploadUriListThird(uploadRequestBean, fileUris);
        AppMethodBeat.o(5935);
        return uploadResultFlowable;
    }

    // 使用默认渠道上传文件单个
    public static Flowable<UploadResult> uploadUriByBusinessDefault(@NonNull String businessType, @NonNull Uri fileUri) {
        AppMethodBeat.i(5881);
        // Wraps the Uri in an immutable one-element list and reuses the type 1 multi-Uri path.
        Flowable<UploadResult> uploadResultFlowable = uploadUrisByBusiness(businessType, Collections.singletonList(fileUri));
        AppMethodBeat.o(5881);
        return uploadResultFlowable;
    }

    // 使用默认渠道上传文件单个（类型 3）
    public static Flowable<UploadResult> uploadUriByBusinessThird(@NonNull String businessType, @NonNull Uri fileUri) {
        AppMethodBeat.i(5925);
        // Wraps the Uri in a one-element list and reuses the type 3 multi-Uri path.
        Flowable<UploadResult> uploadResultFlowable = uploadUrisByBusinessThird(businessType, Collections.singletonList(fileUri));
        AppMethodBeat.o(5925);
        return uploadResultFlowable;
    }

    // 使用默认渠道上传文件单个（类型 1）
    public static Flowable<UploadResult> uploadFileByBusinessFirstDefault(@NonNull String businessType, @NonNull String filePath) {
        AppMethodBeat.i(5875);
        // Same as uploadFileByBusinessFirst with the DEFAULT channel.
        Flowable<UploadResult> uploadResultFlowable = uploadFileByBusinessFirst(businessType, filePath, UploadChannel.DEFAULT);
        AppMethodBeat.o(5875);
        return uploadResultFlowable;
    }

    // 使用指定渠道上传文件单个（类型 1）
    public static Flowable<UploadResult> uploadFileByBusinessFirst(@NonNull String businessType, @NonNull String filePath, @NonNull UploadChannel uploadChannel) {
        AppMethodBeat.i(5877);
        UploadRequestBean requestBean = new UploadRequestBean();
        requestBean.businessType = businessType;
        // Ends in uploadSingleFile with upload type 1 via uploadFileWithChannel.
        Flowable<UploadResult> uploadResultFlowable = uploadFileWithChannel(requestBean, filePath, uploadChannel);
        AppMethodBeat.o(5877);
        return uploadResultFlowable;
    }

    // 使用指定渠道上传文件单个（类型 1）
    public static Flowable<UploadResult> uploadFileWithChannel(@NonNull UploadRequestBean uploadRequestBean, @NonNull String filePath, @NonNull UploadChannel uploadChannel) {
        AppMethodBeat.i(5879);
        // The one path becomes a one-element list inside uploadSingleFile, tagged with upload type
        // 1.
        Flowable<UploadResult> resultFlowable = uploadSingleFile(uploadRequestBean, filePath, 1, uploadChannel);
        AppMethodBeat.o(5879);
        return resultFlowable;
    }

    // 使用指定渠道上传文件单个
    public static Flowable<UploadResult> uploadBytesWithChannel(@NonNull UploadRequestBean uploadRequestBean, @NonNull byte[] fileBytes, @NonNull UploadChannel uploadChannel) {
        AppMethodBeat.i(5887);
        // Byte uploads are always sent as upload type 1 from here.
        Flowable<UploadResult> resultFlowable = uploadBytesWithBean(uploadRequestBean, fileBytes, 1, uploadChannel);
        AppMethodBeat.o(5887);
        return resultFlowable;
    }

    // 使用默认渠道上传文件单个（类型 1）
    public static Flowable<UploadResult> uploadFileWithBeanDefault(@NonNull UploadRequestBean uploadRequestBean, @NonNull String filePath) {
        AppMethodBeat.i(5878);
        // Keeps the caller's bean, including any suffix entries it already has, and fixes the
        // channel to DEFAULT.
        Flowable<UploadResult> resultFlowable = uploadFileWithChannel(uploadRequestBean, filePath, UploadChannel.DEFAULT);
        AppMethodBeat.o(5878);
        return resultFlowable;
    }

    // 使用默认渠道上传文件多个（类型 1）
    public static Flowable<UploadResult> uploadUrisWithBean(@NonNull UploadRequestBean uploadRequestBean, @NonNull List<Uri> fileUris) {
        AppMethodBeat.i(5897);
        // The caller's bean is passed through, so suffix entries it already carries are kept.
        Flowable<UploadResult> uploadResultFlowable = uploadUriList(uploadRequestBean, fileUris, 1, UploadChannel.DEFAULT);
        AppMethodBeat.o(5897);
        return uploadResultFlowable;
    }

    // 使用指定渠道上传文件单个（类型 2）
    public static Flowable<UploadResult> uploadFileSecond(@NonNull UploadRequestBean uploadRequestBean, @NonNull String filePath, @NonNull UploadChannel uploadChannel) {
        AppMethodBeat.i(5903);
        // Upload type 2 is the only difference from uploadFileWithChannel and uploadFileThird.
        Flowable<UploadResult> resultFlowable = uploadSingleFile(uploadRequestBean, filePath, 2, uploadChannel);
        AppMethodBeat.o(5903);
        return resultFlowable;
    }

    // 使用指定渠道上传文件单个（类型 3）
    public static Flowable<UploadResult> uploadFileThird(@NonNull UploadRequestBean uploadRequestBean, @NonNull String filePath, @NonNull UploadChannel uploadChannel) {
        AppMethodBeat.i(5924);
        // Upload type 3 selects the suffix that createTokenSubscriber fills in and is also sent
        // with the pre-upload request.
        Flowable<UploadResult> resultFlowable = uploadSingleFile(uploadRequestBean, filePath, 3, uploadChannel);
        AppMethodBeat.o(5924);
        return resultFlowable;
    }

    // 使用默认渠道上传文件多个（类型 3）
    public static Flowable<UploadResult> uploadUriListThird(@NonNull UploadRequestBean requestBean, @NonNull List<Uri> fileUris) {
        AppMethodBeat.i(5936);
        // The Uri list is sent with type 3 on the DEFAULT channel.
        Flowable<UploadResult> uploadResultFlowable = uploadUriList(requestBean, fileUris, 3, UploadChannel.DEFAULT);
        AppMethodBeat.o(5936);
        return uploadResultFlowable;
    }

    // 使用默认渠道上传文件多个（类型 2）
    public static Flowable<UploadResult> uploadUriListSecond(@NonNull UploadRequestBean requestBean, @NonNull List<Uri> fileUris) {
        AppMethodBeat.i(5920);
        // The Uri list is sent with type 2 on the DEFAULT channel.
        Flowable<UploadResult> uploadResultFlowable = uploadUriList(requestBean, fileUris, 2, UploadChannel.DEFAULT);
        AppMethodBeat.o(5920);
        return uploadResultFlowable;
    }

    // 带文件后缀上传文件单个（类型 4）
    public static Flowable<UploadResult> uploadFileWithSuffix(@NonNull UploadRequestBean uploadRequestBean, @NonNull String filePath, @NonNull UploadChannel uploadChannel, String fileSuffix) {
        AppMethodBeat.i(5944);
        // Only a missing or empty suffix list is replaced, so a fileExtInfo already on the bean
        // takes precedence over fileSuffix; the bean is changed in place.
        if (ListUtils.isEmpty(uploadRequestBean.fileExtInfo)) {
            List<UploadRequestBean.UploadRequestFileExtInfo> fileExtInfoList = new ArrayList<>();
            UploadRequestBean.UploadRequestFileExtInfo fileExtInfo = new UploadRequestBean.UploadRequestFileExtInfo();
            fileExtInfo.suffix = fileSuffix;
            // Exactly one entry, matching the single path passed on below; a null fileSuffix is
            // stored as it is.
            fileExtInfoList.add(fileExtInfo);
            uploadRequestBean.fileExtInfo = fileExtInfoList;
        }
        // Type 4 makes createTokenSubscriber skip its own suffix filling, which keeps the entry
        // set here.
        Flowable<UploadResult> uploadResultFlowable = uploadSingleFile(uploadRequestBean, filePath, 4, uploadChannel);
        AppMethodBeat.o(5944);
        return uploadResultFlowable;
    }

    // 使用默认渠道带文件后缀上传文件单个
    public static Flowable<UploadResult> uploadFileWithSuffixDefault(@NonNull String businessType, @NonNull String filePath, String fileSuffix) {
        AppMethodBeat.i(5941);
        // Delegates with the channel fixed to DEFAULT and the suffix passed through.
        Flowable<UploadResult> uploadResultFlowable = uploadFileByBusinessWithSuffix(businessType, filePath, UploadChannel.DEFAULT, fileSuffix);
        AppMethodBeat.o(5941);
        return uploadResultFlowable;
    }

    /**
     * Builds a new bean that carries only the business type and hands it to the type 4 path in
     * uploadFileWithSuffix.
     */
    public static Flowable<UploadResult> uploadFileByBusinessWithSuffix(@NonNull String businessType, @NonNull String filePath, @NonNull UploadChannel uploadChannel, String fileSuffix) {
        AppMethodBeat.i(5942);
        UploadRequestBean requestBean = new UploadRequestBean();
        requestBean.businessType = businessType;
        Flowable<UploadResult> uploadResultFlowable = uploadFileWithSuffix(requestBean, filePath, uploadChannel, fileSuffix);
        AppMethodBeat.o(5942);
        return uploadResultFlowable;
    }

    /**
     * Flowable.create defers all work until subscription, and each new subscriber runs the lambda
     * again, triggering its own pre-upload request and upload. BUFFER keeps every progress and
     * result item when downstream is slower than the handler.
     */
    @SuppressLint("CheckResult")
    public static Flowable<UploadResult> uploadUriList(UploadRequestBean uploadRequestBean, List<Uri> fileUris, int uploadType, @NonNull UploadChannel uploadChannel) {
        AppMethodBeat.i(5940);
        Flowable<UploadResult> resultFlowable = Flowable.create(emitter -> {
            AppMethodBeat.i(5951);
            // The pre-upload request is sent inside this call; the returned subscriber ties that
            // request to this emitter.
            ResultSubscriber<UploadPreModel> tokenSubscriber = createUrisSubscriber(emitter, uploadRequestBean, fileUris, uploadType, uploadChannel, UploadType.TYPE_URIS);
            // With setDisposable, RxJava disposes the subscriber when the downstream cancels or
            // the emitter terminates.
            emitter.setDisposable(tokenSubscriber);
            AppMethodBeat.o(5951);
        }, BackpressureStrategy.BUFFER);
        AppMethodBeat.o(5940);
        return resultFlowable;
    }

    @SuppressLint("CheckResult")
    public static Flowable<UploadResult> uploadSingleFile(UploadRequestBean uploadRequestBean, String filePath, int uploadType, @NonNull UploadChannel uploadChannel) {
        AppMethodBeat.i(5937);
        // A mutable list lets the single path run through the same list-based code as multi-path
        // uploads.
        List<String> filePaths = new ArrayList<String>();
        filePaths.add(filePath);
        Flowable<UploadResult> resultFlowable = uploadFilePaths(uploadRequestBean, filePaths, uploadType, uploadChannel);
        AppMethodBeat.o(5937);
        return resultFlowable;
    }

    /**
     * Same deferred pattern as uploadUriList, but the handler is reached through TYPE_FILEPATH
     * with the file paths.
     */
    @SuppressLint("CheckResult")
    public static Flowable<UploadResult> uploadFilePaths(UploadRequestBean uploadRequestBean, List<String> filePaths, int uploadType, @NonNull UploadChannel uploadChannel) {
        AppMethodBeat.i(5939);
        Flowable<UploadResult> resultFlowable = Flowable.create(emitter -> {
            AppMethodBeat.i(5952);
            ResultSubscriber<UploadPreModel> tokenSubscriber = createPathsSubscriber(emitter, uploadRequestBean, filePaths, uploadType, uploadChannel, UploadType.TYPE_FILEPATH);
            emitter.setDisposable(tokenSubscriber);
            AppMethodBeat.o(5952);
        }, BackpressureStrategy.BUFFER);
        AppMethodBeat.o(5939);
        return resultFlowable;
    }

    /**
     * Same deferred pattern, with the byte array captured by the lambda and routed through
     * TYPE_BYTEDATA.
     */
    @SuppressLint("CheckResult")
    public static Flowable<UploadResult> uploadBytesWithBean(UploadRequestBean uploadRequestBean, byte[] fileBytes, int uploadType, @NonNull UploadChannel uploadChannel) {
        AppMethodBeat.i(5938);
        Flowable<UploadResult> resultFlowable = Flowable.create(emitter -> {
            AppMethodBeat.i(5953);
            ResultSubscriber<UploadPreModel> tokenSubscriber = createBytesSubscriber(emitter, uploadRequestBean, fileBytes, uploadType, uploadChannel, UploadType.TYPE_BYTEDATA);
            emitter.setDisposable(tokenSubscriber);
            AppMethodBeat.o(5953);
        }, BackpressureStrategy.BUFFER);
        AppMethodBeat.o(5938);
        return resultFlowable;
    }

    /**
     * Shared core for all three sources: the three callers below each pass one source and null for
     * the other two. It completes the bean's suffix list, subscribes to the pre-upload request at
     * once and returns the subscriber so the caller can register it for disposal. The bean is
     * changed in place and later handed to the handler as its ext info.
     */
    public static ResultSubscriber<UploadPreModel> createTokenSubscriber(@NonNull FlowableEmitter<UploadResult> emitter, @NonNull UploadRequestBean uploadRequestBean,
                                                                         @NonNull List<String> filePaths, byte[] fileBytes, List<Uri> fileUris,
                                                                         int uploadType, @NonNull UploadChannel uploadChannel,
                                                                         UploadType typeToUpload) {
        AppMethodBeat.i(5948);
        // 未指定文件信息时按上传类型补全后缀（类型 4 除外）
        if (ListUtils.isEmpty(uploadRequestBean.fileExtInfo) && uploadType != 4) {
            // The new list is assigned even when no branch adds to it, so with empty paths, empty
            // Uris and null bytes the bean ends up with an empty list.
            List<UploadRequestBean.UploadRequestFileExtInfo> fileExtInfoList = new ArrayList<>();
            // Branches are checked in this order and only the first non-empty source is used; each
            // path or Uri gets one entry, e.g. two paths with type 2 give two entries, both set
            // from UploadUtils.getSuffix(2, "").
            if (!ListUtils.isEmpty(filePaths)) {
                for (String path : filePaths) {
                    UploadRequestBean.UploadRequestFileExtInfo fileExtInfo = new UploadRequestBean.UploadRequestFileExtInfo();
                    // The suffix depends only on uploadType, not on the path, so all entries made
                    // in one call are equal.
                    fileExtInfo.suffix = UploadUtils.getSuffix(uploadType, "");
                    fileExtInfoList.add(fileExtInfo);
                }
            } else if (!ListUtils.isEmpty(fileUris)) {
                for (Uri uri : fileUris) {
                    UploadRequestBean.UploadRequestFileExtInfo fileExtInfo = new UploadRequestBean.UploadRequestFileExtInfo();
                    fileExtInfo.suffix = UploadUtils.getSuffix(uploadType, "");
                    fileExtInfoList.add(fileExtInfo);
                }
            } else if (fileBytes != null) {
                UploadRequestBean.UploadRequestFileExtInfo fileExtInfo = new UploadRequestBean.UploadRequestFileExtInfo();
                fileExtInfo.suffix = UploadUtils.getSuffix(uploadType, "");
                fileExtInfoList.add(fileExtInfo);
            }

            uploadRequestBean.fileExtInfo = fileExtInfoList;
        }
        // The bean and uploadType go to the pre-upload API, whose answer names the supplier and
        // carries its keys.
        Flowable<ResponseResult<UploadPreModel>> preFlowable = UploadApi.getUploadPreInfo(uploadRequestBean, uploadType);
        ResultSubscriber<UploadPreModel> resultSubscriber = new ResultSubscriber<UploadPreModel>() {
            @Override
            public void onSuccesses(UploadPreModel uploadPreModel) {
                AppMethodBeat.i(5851);
                super.onSuccesses(uploadPreModel);
                // A null model becomes an error instead of being passed on, since startUpload
                // writes to it.
                if (null != uploadPreModel) {
                    // The checks follow the supplier in the server's answer: Qiniu needs
                    // unifyToken, Tencent needs both bucket and region, and any other supplier
                    // fails. Each failure ends the stream with code 1001 and is reported under the
                    // request's business type; the early return keeps forwardUpload from running.
                    if (uploadPreModel.isQiniu()) {
                        if (TextUtils.isEmpty(uploadPreModel.unifyToken)) {
                            emitter.onError(new ApiException("1001", "七牛加密信息为空"));
                            reportTokenError(uploadRequestBean.businessType, "七牛加密信息为空");
                            AppMethodBeat.o(5851);
                            return;
                        }
                    } else if (uploadPreModel.isTencent()) {
                        if (TextUtils.isEmpty(uploadPreModel.bucket) || TextUtils.isEmpty(uploadPreModel.region)) {
                            emitter.onError(new ApiException("1001", "腾讯加密信息为空"));
                            reportTokenError(uploadRequestBean.businessType, "腾讯加密信息为空");
                            AppMethodBeat.o(5851);
                            return;
                        }
                    } else {
                        emitter.onError(new ApiException("1001", "渠道为空"));
                        reportTokenError(uploadRequestBean.businessType, "渠道为空");
                        AppMethodBeat.o(5851);
                        return;
                    }

                    // The upload uses the business type from the server's answer, while the error
                    // reports above use the one from the request; startUpload may still replace
                    // the supplier according to uploadChannel after these checks.
                    forwardUpload(emitter, uploadPreModel.businessType, uploadPreModel, filePaths, fileBytes, fileUris, uploadType, uploadChannel, typeToUpload, uploadRequestBean);
                } else {
                    emitter.onError(new ApiException("1001", "加密信息模型为空"));
                    reportTokenError(uploadRequestBean.businessType, "加密信息模型为空");
                }
                AppMethodBeat.o(5851);
            }

            @Override
            public void onFailure(@Nullable String code, @Nullable String message) {
                // A failed pre-upload response ends the stream with the server's code and message,
                // then records the message for tracking.
                AppMethodBeat.i(5853);
                super.onFailure(code, message);
                emitter.onError(new ApiException(code, message));
                reportTokenError(uploadRequestBean.businessType, "token接口失败," + message);
                AppMethodBeat.o(5853);
            }

            @Override
            public void onError(@NotNull Throwable throwable) {
                // Transport or parsing errors go to the emitter unchanged and are tracked with
                // their message.
                AppMethodBeat.i(5854);
                super.onError(throwable);
                emitter.onError(throwable);
                reportTokenError(uploadRequestBean.businessType, "token接口错误," + throwable.getMessage());
                AppMethodBeat.o(5854);
            }
        };
        // Subscribing here, inside the Flowable.create lambda, starts the request as soon as the
        // outer Flowable is subscribed; the callbacks above run on whichever thread preFlowable
        // delivers on.
        preFlowable.subscribe(resultSubscriber);
        ResultSubscriber<UploadPreModel> tokenSubscriber = resultSubscriber;
        AppMethodBeat.o(5948);
        return tokenSubscriber;
    }

    public static ResultSubscriber<UploadPreModel> createUrisSubscriber(@NonNull FlowableEmitter<UploadResult> emitter, @NonNull UploadRequestBean uploadRequestBean, @NonNull List<Uri> fileUris, int uploadType, @NonNull UploadChannel uploadChannel, UploadType typeToUpload) {
        AppMethodBeat.i(5947);
        ResultSubscriber<UploadPreModel> tokenSubscriber = createTokenSubscriber(emitter, uploadRequestBean, null, null, fileUris, uploadType, uploadChannel, typeToUpload);
        AppMethodBeat.o(5947);
        return tokenSubscriber;
    }

    public static ResultSubscriber<UploadPreModel> createPathsSubscriber(@NonNull FlowableEmitter<UploadResult> emitter, @NonNull UploadRequestBean uploadRequestBean, @NonNull List<String> filePaths, int uploadType, @NonNull UploadChannel uploadChannel, UploadType typeToUpload) {
        AppMethodBeat.i(5945);
        ResultSubscriber<UploadPreModel> tokenSubscriber = createTokenSubscriber(emitter, uploadRequestBean, filePaths, null, null, uploadType, uploadChannel, typeToUpload);
        AppMethodBeat.o(5945);
        return tokenSubscriber;
    }

    public static ResultSubscriber<UploadPreModel> createBytesSubscriber(@NonNull FlowableEmitter<UploadResult> emitter, @NonNull UploadRequestBean uploadRequestBean, @NonNull byte[] fileBytes, int uploadType, @NonNull UploadChannel uploadChannel, UploadType typeToUpload) {
        AppMethodBeat.i(5946);
        ResultSubscriber<UploadPreModel> tokenSubscriber = createTokenSubscriber(emitter, uploadRequestBean, null, fileBytes, null, uploadType, uploadChannel, typeToUpload);
        AppMethodBeat.o(5946);
        return tokenSubscriber;
    }

    /**
     * Passes every argument to startUpload unchanged.
     */
    public static void forwardUpload(FlowableEmitter<UploadResult> emitter, String businessType, UploadPreModel preModel, List<String> filePaths, byte[] fileBytes, List<Uri> fileUris,
                                     int uploadType, UploadChannel uploadChannel, UploadType type, UploadRequestBean requestBean) {
        AppMethodBeat.i(5955);
        startUpload(emitter, businessType, preModel, filePaths, fileBytes, fileUris, uploadType, uploadChannel, type, requestBean);
        AppMethodBeat.o(5955);
    }

    /**
     * Picks a handler for the pre-upload model, starts the upload that matches type and turns the
     * handler's callbacks into emitter events. The handler also receives the emitter itself.
     */
    public static void startUpload(FlowableEmitter<UploadResult> emitter, String businessType, UploadPreModel preModel, List<String> filePaths, byte[] fileBytes, List<Uri> fileUris, int uploadType,
                                   @NonNull UploadChannel uploadChannel, UploadType type, UploadRequestBean requestBean) {
        AppMethodBeat.i(5950);

        // 按指定渠道覆盖 supplier
        switch (uploadChannel) {
            // QINIU and TENCENT replace the supplier the server chose, so the model handed to the
            // factory below carries the requested supplier; DEFAULT keeps the server's choice.
            case QINIU:
                preModel.supplier = "qiniu";
                break;
            case TENCENT:
                preModel.supplier = "tencent";
                break;
            case DEFAULT:
            default:
        }
        IUploadResultCallback uploadCallback = new IUploadResultCallback() {
            @Override
            public void onSuccess(UploadResult uploadResult) {
                AppMethodBeat.i(5858);
                // Each callback checks isCancelled first, so nothing new is posted once the
                // downstream has cancelled; results are posted to the main thread, where
                // subscribers receive them.
                if (!emitter.isCancelled()) {
                    AsyncRun.runInMain(() -> {
                        AppMethodBeat.i(5872);
                        emitter.onNext(uploadResult);
                        AppMethodBeat.o(5872);
                    });
                }
                AppMethodBeat.o(5858);
            }

            @Override
            public void onFailure(UploadResult uploadResult) {
                AppMethodBeat.i(5860);
                // A failed file still arrives as an ordinary onNext item, not onError, so the
                // stream continues and subscribers read the failure from the UploadResult itself.
                if (!emitter.isCancelled()) {
                    AsyncRun.runInMain(() -> {
                        AppMethodBeat.i(5870);
                        emitter.onNext(uploadResult);
                        AppMethodBeat.o(5870);
                    });
                }
                AppMethodBeat.o(5860);
            }

            @Override
            public void onProgress(UploadResult uploadResult) {
                AppMethodBeat.i(5862);
                if (!emitter.isCancelled()) {
                    // 已在主线程时直接发送
                    if (UploadUtils.isMainThread()) {
                        emitter.onNext(uploadResult);
                    } else {
                        // Only progress has a direct path; the other callbacks always post, even
                        // when they are already on the main thread.
                        AsyncRun.runInMain(() -> {
                            AppMethodBeat.i(5868);
                            emitter.onNext(uploadResult);
                            AppMethodBeat.o(5868);
                        });
                    }

                }
                AppMethodBeat.o(5862);
            }

            @Override
            public void onComplete() {
                AppMethodBeat.i(5864);
                if (!emitter.isCancelled()) {
                    // Completion is also posted to the main thread, after the same cancellation
                    // check.
                    AsyncRun.runInMain(() -> emitter.onComplete());
                }

                AppMethodBeat.o(5864);
            }

            @Override
            public void onError(Throwable throwable) {
                AppMethodBeat.i(5865);
                // Handler errors end the stream, unlike per-file failures, which arrive as items
                // through onFailure.
                if (!emitter.isCancelled()) {
                    AsyncRun.runInMain(() -> {
                        AppMethodBeat.i(5867);
                        emitter.onError(throwable);
                        AppMethodBeat.o(5867);
                    });
                }
                AppMethodBeat.o(5865);
            }
        };
        // The factory receives the model after the supplier override above.
        IUploadHandler handler = UploadHandlerFactory.createHandler(preModel);
        // A null requestBean skips setting ext infos; the one call in this class passes the bean
        // that createTokenSubscriber filled.
        if (requestBean != null) {
            handler.setFileExtInfos(requestBean.fileExtInfo);
        }
        // Dispatch follows the UploadType set by uploadFilePaths, uploadBytesWithBean or
        // uploadUriList; only the matching source is used and the other two arrive as null. Any
        // other type value starts no upload.
        if (type == UploadType.TYPE_FILEPATH) {
            handler.uploadPaths(businessType, preModel, uploadType, filePaths, uploadCallback, emitter);
        } else if (type == UploadType.TYPE_BYTEDATA) {
            handler.uploadBytes(businessType, preModel, uploadType, fileBytes, uploadCallback, emitter);
        } else if (type == UploadType.TYPE_URIS) {
            handler.uploadUris(businessType, preModel, uploadType, fileUris, uploadCallback, emitter);
        }

        AppMethodBeat.o(5950);

    }

    /**
     * Forwards token errors to reportError unchanged; the pre-upload callbacks in
     * createTokenSubscriber are its callers in this class.
     */
    public static void reportTokenError(String businessType, String tips) {
        AppMethodBeat.i(5954);
        reportError(businessType, tips);
        AppMethodBeat.o(5954);

    }

    /**
     * Every report is tracked under the same fixed category for pre-upload failures, with
     * businessType and msg as details; e.g. a failed response with message "timeout" is tracked as
     * "token接口失败,timeout".
     */
    public static void reportError(String businessType, String msg) {
        AppMethodBeat.i(5949);
        UploadUtils.trackUploadError(businessType, "加密信息获取失败", msg);
        AppMethodBeat.o(5949);

    }
}
