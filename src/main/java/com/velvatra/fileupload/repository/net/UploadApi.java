package com.velvatra.fileupload.repository.net;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.params.RequestParam;
import com.velvatra.fileupload.repository.model.UploadPreModel;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.fileupload.repository.model.request.UploadRequestBean;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Calls of the upload server, on an io thread.
 */
public class UploadApi {

    /** The pre-info for the bean's files, of the given type (1 image, 2 video, 3 audio, 4 file). */
    public static Flowable<ResponseResult<UploadPreModel>> getUploadPreInfo(UploadRequestBean bean, int uploadType) {
        return ApiServiceManager.getInstance().obtainService(UploadService.class)
                .getUploadPreInfo(RequestParam.paramBuilder()
                        .putParam("businessType", bean.businessType)
                        .putParam("fileType", uploadType)
                        .putParam("fileExtInfo", bean.fileExtInfo)
                        .build().getRequestBody())
                .subscribeOn(Schedulers.io());
    }

    /** Reports the results of a batch: its successes and the failures that reached the storage. */
    public static Flowable<ResponseResult<Boolean>> reportMonitor(List<UploadResult> results) {
        return ApiServiceManager.getInstance().obtainService(UploadService.class)
                .reportMonitor(RequestParam.paramBuilder()
                        .putParam("results", results)
                        .build().getRequestBody())
                .subscribeOn(Schedulers.io());
    }
}
