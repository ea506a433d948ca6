package com.velvatra.fileupload.repository.net;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.fileupload.repository.model.UploadPreModel;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The upload server: the pre-info (storage supplier, credentials, host and key prefix) for a
 * batch, and the monitor report of the batch's results.
 */
@Host("https://api.service.example")
public interface UploadService {

    @POST("upload/v1/preInfo")
    Flowable<ResponseResult<UploadPreModel>> getUploadPreInfo(@Body RequestBody body);

    @POST("upload/v1/monitor")
    Flowable<ResponseResult<Boolean>> reportMonitor(@Body RequestBody body);
}
