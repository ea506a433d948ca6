/*
 * Declares the Retrofit endpoints behind SonaApi: each method binds one HTTP path to a Flowable of
 * ResponseResult that wraps that endpoint's payload type. GET methods carry their inputs as query
 * parameters, or in the message-secret case as a Cache-Control header. POST methods take a
 * RequestBody the caller has already built. The interface carries @Host from the same networking
 * package whose ApiServiceManager hands out instances of it.
 */
package com.velvatra.sona.api;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.sona.data.entity.AppInfo;
import com.velvatra.sona.data.entity.MessageSecret;
import com.velvatra.sona.data.entity.RoomInfo;
import com.velvatra.sona.data.entity.RtcConfigData;
import com.velvatra.sona.data.entity.SonaConfigInfo;
import com.velvatra.sona.data.entity.SonaConnectionConfigInfo;
import com.velvatra.sona.data.entity.VideolinkData;
import com.velvatra.sona.data.entity.VideolinkSwitchData;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

@Host("https://api.service.example")
public interface SonaApiService {
    /**
     * 请求appId，userSig
     */
    @GET("/sona/room/stream/gen/userSig")
    Flowable<ResponseResult<AppInfo>> getUserSig(@Query("roomId") String roomId);

    /**
     * The Java parameter is named code but is sent as productCode, and SonaApi.getConnectionConfig
     * passes a uid into it.
     */
    @GET("/sona/msg/pollChannel")
    Flowable<ResponseResult<SonaConnectionConfigInfo>> pollChannel(@Query("roomId") String roomId,
                                                                   @Query("productCode") String code);

    /**
     * 创建房间
     */
    @POST("/sona/create")
    Flowable<ResponseResult<RoomInfo>> createRoom(@Body RequestBody requestBody);

    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path,
     * while slash-prefixed paths resolve from the host root. The two forms only agree when the
     * base URL has no path.
     */
    @GET("sona/rtc/v2/config")
    Flowable<ResponseResult<RtcConfigData>> getRtcConfig(@Query("rtcRoomId") String roomId);

    /**
     * 关闭房间
     */
    @POST("/sona/close")
    Flowable<ResponseResult<Boolean>> closeRoom(@Body RequestBody requestBody);

    @GET("/sona/stream/v2/config/get")
    Flowable<ResponseResult<VideolinkData>> getVideolinkConfig(@Query("streamId") String streamId);

    /**
     * 加入房间
     */
    @POST("/sona/enter")
    Flowable<ResponseResult<RoomInfo>> enterRoom(@Body RequestBody requestBody);

    @GET("/sona/stream/sync/config")
    Flowable<ResponseResult<SonaConfigInfo>> getSyncStreamConfig(@Query("roomId") String roomId);

    /**
     * 离开房间
     */
    @POST("/sona/leave")
    Flowable<ResponseResult<Boolean>> leaveRoom(@Body RequestBody requestBody);

    /**
     * 消息加密密钥
     */
    @GET("/msg/message/secret")
    Flowable<ResponseResult<MessageSecret>> getMessageSecret(@Header("Cache-Control") String cacheControl);

    /**
     * 修改密码
     */
    @POST("/sona/manage/password/update")
    Flowable<ResponseResult<Boolean>> updatePassword(@Body RequestBody requestBody);

    /**
     * Takes a finished JSON body, which SonaApi.sendMessage builds from a raw string rather than
     * through RequestParam.
     */
    @POST("/sona/msg/send")
    Flowable<ResponseResult<Boolean>> sendMessage(@Body RequestBody requestBody);

    @POST("/sona/log/report")
    Flowable<ResponseResult<Boolean>> reportLog(@Body RequestBody requestBody);

    @POST("/sona/stream/error/report")
    Flowable<ResponseResult<Boolean>> reportStreamError(@Body RequestBody requestBody);

    @POST("/sona/rtc/report")
    Flowable<ResponseResult<Boolean>> reportRtcState(@Body RequestBody requestBody);

    /**
     * Also lacks a leading slash, so it resolves relative to the base URL the same way
     * getRtcConfig does.
     */
    @POST("sona/rtc/v2/report")
    Flowable<ResponseResult<Boolean>> reportRtcV2(@Body RequestBody requestBody);

    /**
     * This endpoint and updateMixedVideo are typed ResponseResult<Object>, so their SonaApi
     * wrappers hand callers an untyped payload.
     */
    @POST("/sona/stream/push/report")
    Flowable<ResponseResult<Object>> reportStreamPush(@Body RequestBody requestBody);

    @POST("/sona/stream/switch")
    Flowable<ResponseResult<VideolinkSwitchData>> switchStream(@Body RequestBody requestBody);

    @POST("/sona/stream/mixed/mv")
    Flowable<ResponseResult<Object>> updateMixedVideo(@Body RequestBody requestBody);

}
