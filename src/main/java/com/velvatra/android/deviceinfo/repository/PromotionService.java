package com.velvatra.android.deviceinfo.repository;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The promotion backend: device reports for install attribution.
 */
@Host("https://api.service.example")
public interface PromotionService {

    /** A device event (first upload, or a change of its ids); answers whether it was recorded. */
    @POST("promotion/device/event")
    Flowable<ResponseResult<Boolean>> uploadDeviceInfo(@Body Map<String, Object> params);

    /** The day's first opening of the app on this device. */
    @POST("promotion/device/open")
    Flowable<ResponseResult<Boolean>> uploadOpenDevice(@Body RequestBody body);
}
