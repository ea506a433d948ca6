/*
 * Declares two POST endpoints on a second host, and each answers with a ResponseResult inside a
 * Flowable that sends its request when subscribed.
 */
package com.ixrovio.usercenter.data.api;

import com.ixrovio.usercenter.data.request.UserEditInfoRequest;
import com.ixrovio.usercenter.data.response.NobleActivityInfo;
import com.elralix.net.annotations.ApplicationId;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * updateProfile passes a typed UserEditInfoRequest for Retrofit's converter to serialize, while
 * getNobleLuckyDayInfo sends a RequestBody the caller has already built.
 */
@ApplicationId("com.mivomex.xiaoyuzhou")
@Host("https://gateway.usercenter.example")
public interface UserCenterUserServiceNew {

    /**
     * 修改用户信息-新接口-bx
     */
    @POST("/bxuser/v1/profile/update")
    Flowable<ResponseResult<Boolean>> updateProfile(@Body UserEditInfoRequest body);

    /**
     * 获取贵族活动信息
     */
    @POST("/live/noble/luckyDay/v1/info")
    Flowable<ResponseResult<NobleActivityInfo>> getNobleLuckyDayInfo(@Body RequestBody body);
}
