/*
 * Posts the current user id to the permission endpoint and returns the answer as a Boolean stream.
 */
package com.velvatra.debug.online.repository;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.params.RequestParam;
import com.elralix.net.response.ResponseFunc;
import com.velvatra.environment.EnvironmentService;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Asks the server whether this account may turn on the debug tools.
 */
public class DebugApi {

    @Host("https://api.service.example")
    public interface DebugService {
        @POST("debug/permission")
        Flowable<ResponseResult<Boolean>> fetchDebugPermission(@Body RequestBody body);
    }

    /**
     * The uid is read when this method is called, not when the Flowable is subscribed. Nothing is
     * sent until there is a subscriber, and each subscription can send the request again.
     */
    public static Flowable<Boolean> fetchDebugPermission() {
        return ApiServiceManager.getInstance().obtainService(DebugService.class)
                .fetchDebugPermission(RequestParam.paramBuilder()
                        .putParam("uid", EnvironmentService.getInstance().getUserId())
                        .build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.ioToMain());
    }
}
