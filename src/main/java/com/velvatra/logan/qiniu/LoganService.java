package com.velvatra.logan.qiniu;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The log server: reports an uploaded log archive (its storage key and size) with the trace,
 * date, remark and business it was asked for.
 */
@Host("https://api.service.example")
public interface LoganService {

    @POST("logan/v1/report")
    Flowable<ResponseResult<String>> reportLog(@Body RequestBody body);
}
