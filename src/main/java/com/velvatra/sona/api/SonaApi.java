/*
 * Static wrappers that turn SDK calls into server requests. Each public method obtains
 * SonaApiService from ApiServiceManager and packs its arguments into a request body or query
 * value. It then maps the returned ResponseResult to its payload type with ResponseFunc and
 * applies RxSchedulers.applySchedulers before returning the Flowable. The class has no fields, so
 * the methods share no state and need no call order. POST bodies come from RequestParam's builder,
 * keyed by the server's field names, except in sendMessage, which posts a caller-supplied JSON
 * string as it is.
 */
package com.velvatra.sona.api;

import com.alibaba.fastjson.JSON;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.cache.YppCacheStrategy;
import com.elralix.net.params.RequestParam;
import com.elralix.net.response.ResponseFunc;
import com.velvatra.sona.data.entity.AppInfo;
import com.velvatra.sona.data.entity.MessageSecret;
import com.velvatra.sona.data.entity.RoomInfo;
import com.velvatra.sona.data.entity.RtcConfigData;
import com.velvatra.sona.data.entity.SonaConfigInfo;
import com.velvatra.sona.data.entity.SonaConnectionConfigInfo;
import com.velvatra.sona.data.entity.VideolinkData;
import com.velvatra.sona.data.entity.VideolinkSwitchData;
import com.velvatra.sona.util.RxSchedulers;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SonaApi {
    /**
     * Posts bizRoomId and productCode to create a room, and the coVersion argument travels under
     * the body key "password". ResponseFunc turns the ResponseResult<RoomInfo> into the RoomInfo
     * that a subscriber receives.
     */
    public static Flowable<RoomInfo> createRoom(String bizRoomId, String productCode, String coVersion) {
        AppMethodBeat.i(43578);
        // No service instance is kept in a field, so every call asks ApiServiceManager for
        // SonaApiService again.
        Flowable<RoomInfo> flowable = ApiServiceManager.getInstance().obtainService(SonaApiService.class)
                .createRoom(RequestParam
                        .paramBuilder()
                        .putParam("bizRoomId", bizRoomId)
                        .putParam("productCode", productCode)
                        .putParam("password", coVersion)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<RoomInfo>())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(43578);
        return flowable;
    }

    /**
     * Only the room id goes in the body, and the Boolean the server returns reaches the subscriber
     * once ResponseFunc unwraps it.
     */
    public static Flowable<Boolean> closeRoom(String roomId) {
        AppMethodBeat.i(43579);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(SonaApiService.class)
                .closeRoom(RequestParam
                        .paramBuilder()
                        .putParam("roomId", roomId)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(43579);
        return flowable;
    }

    /**
     * The body holds the same three keys as createRoom plus two more: the whole inputFields map
     * goes under "extMap", and "sdkVersion" is always 4 whatever the arguments are. The raw Map
     * type lets callers pass any key and value types.
     */
    public static Flowable<RoomInfo> enterRoom(String bizRoomId, String productCode,
                                               String coVersion, Map inputFields) {
        AppMethodBeat.i(43580);
        Flowable<RoomInfo> flowable = ApiServiceManager.getInstance().obtainService(SonaApiService.class)
                .enterRoom(RequestParam
                        .paramBuilder()
                        .putParam("bizRoomId", bizRoomId)
                        .putParam("productCode", productCode)
                        .putParam("password", coVersion)
                        .putParam("extMap", inputFields)
                        .putParam("sdkVersion", 4)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(43580);
        return flowable;
    }

    /**
     * Mirrors closeRoom, sending just the room id, but posts to the leave endpoint.
     */
    public static Flowable<Boolean> leaveRoom(String roomId) {
        AppMethodBeat.i(43581);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(SonaApiService.class)
                .leaveRoom(RequestParam
                        .paramBuilder()
                        .putParam("roomId", roomId)
                        .build()
                        .getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(43581);
        return flowable;
    }

    /**
     * The two values are sent under "oldPassword" and "newPassword". Both are plain Strings, so
     * swapping the arguments swaps what the server sees, and the compiler does not catch it.
     */
    public static Flowable<Boolean> updatePassword(String roomId, String oldCoVersion, String coVersion) {
        AppMethodBeat.i(43582);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(SonaApiService.class)
                .updatePassword(RequestParam
                                .paramBuilder()
                                .putParam("roomId", roomId)
                                .putParam("oldPassword", oldCoVersion)
                                .putParam("newPassword", coVersion)
                                .build()
                                .getRequestBody()
                )
                .map(new ResponseFunc<Boolean>())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(43582);
        return flowable;
    }

    /**
     * Unlike the other POSTs, this body is not built by RequestParam. The data argument must
     * already be serialized JSON, and it is wrapped unchanged with an application/json UTF-8 media
     * type.
     */
    public static Flowable<Boolean> sendMessage(String data) {
        AppMethodBeat.i(43585);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(SonaApiService.class)
                .sendMessage(RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"), data))
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(43585);
        return flowable;
    }

    /**
     * A GET call: roomId travels as the "roomId" query parameter rather than in a body, and the
     * reply is unwrapped to AppInfo.
     */
    public static Flowable<AppInfo> getUserSig(String roomId) {
        AppMethodBeat.i(43612);
        Flowable<AppInfo> flowable = ApiServiceManager.getInstance().obtainService(SonaApiService.class)
                .getUserSig(roomId)
                .map(new ResponseFunc<AppInfo>())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(43612);
        return flowable;
    }

    /**
     * Sends the int code alongside the data string. Nothing here inspects the Boolean the server
     * returns, so only a subscriber sees it.
     */
    public static Flowable<Boolean> reportLog(int code, String data) {
        AppMethodBeat.i(43620);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(SonaApiService.class)
                .reportLog(RequestParam
                        .paramBuilder()
                        .putParam("data", data)
                        .putParam("code", code)
                        .build()
                        .getRequestBody()
                )
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(43620);
        return flowable;
    }

    /**
     * Both stream id lists go into the body as lists under their own keys, together with the room
     * id and an int type chosen by the caller. Empty lists are passed along as they are.
     */
    public static Flowable<Boolean> reportStreamError(String roomId, int type,
                                                      List<String> extraStreamIds,
                                                      List<String> missStreamIds) {
        AppMethodBeat.i(43630);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(SonaApiService.class)
                .reportStreamError(RequestParam
                                .paramBuilder()
                                .putParam("roomId", roomId)
                                .putParam("type", type)
                                .putParam("extraStreamIds", extraStreamIds)
                                .putParam("missStreamIds", missStreamIds)
                                .build()
                                .getRequestBody()
                )
                .map(new ResponseFunc<Boolean>())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(43630);
        return flowable;
    }

    /**
     * Deprecated, and it posts to a different endpoint from reportRtcV2, with business keys
     * instead of room keys. The status argument is sent under the key "state", next to
     * productCode, bizId, reason, bid and bizType.
     */
    @Deprecated
    public static Flowable<Boolean> reportRtcState(String bizId, String productCode, int status,
                                                   String reason, String bid, String bizType) {
        AppMethodBeat.i(43633);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance().obtainService(SonaApiService.class)
                .reportRtcState(RequestParam.paramBuilder()
                        .putParam("productCode", productCode)
                        .putParam("bizId", bizId)
                        .putParam("state", status)
                        .putParam("reason", reason)
                        .putParam("bid", bid)
                        .putParam("bizType", bizType)
                        .build()
                        .getRequestBody()
                )
                .map(new ResponseFunc<Boolean>())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(43633);
        return flowable;
    }

    /**
     * The argument names differ from the body keys: bizId is sent as "rtcCrossRoomId", roomId as
     * "rtcRoomId" and status as "state". For example, reportRtcV2("a", "b", 1, "ok") posts
     * rtcCrossRoomId a, rtcRoomId b, state 1, reason ok.
     */
    public static Flowable<Boolean> reportRtcV2(String bizId, String roomId, int status, String reason) {
        AppMethodBeat.i(43636);
        Flowable<Boolean> flowable = ApiServiceManager.getInstance()
                .obtainService(SonaApiService.class).reportRtcV2(RequestParam.paramBuilder()
                        .putParam("rtcCrossRoomId", bizId)
                        .putParam("rtcRoomId", roomId)
                        .putParam("state", status)
                        .putParam("reason", reason)
                        .build().getRequestBody())
                .map(new ResponseFunc<Boolean>()).compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(43636);
        return flowable;
    }

    /**
     * A GET call in which the room id is sent as the "rtcRoomId" query parameter, and the reply is
     * unwrapped to RtcConfigData.
     */
    public static Flowable<RtcConfigData> getRtcConfig(String roomId) {
        AppMethodBeat.i(43639);
        Flowable<RtcConfigData> flowable = ApiServiceManager.getInstance()
                .obtainService(SonaApiService.class).getRtcConfig(roomId)
                .map(new ResponseFunc<RtcConfigData>())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(43639);
        return flowable;
    }

    /**
     * A GET call keyed by stream id that yields the VideolinkData payload from the server's
     * ResponseResult.
     */
    public static Flowable<VideolinkData> getVideolinkConfig(String streamId) {
        AppMethodBeat.i(43641);
        Flowable<VideolinkData> flowable = ApiServiceManager.getInstance()
                .obtainService(SonaApiService.class).getVideolinkConfig(streamId)
                .map(new ResponseFunc<VideolinkData>())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(43641);
        return flowable;
    }

    /**
     * Here success is a String, not a boolean, and it is posted as given with streamId and msg.
     * The emitted type is Object because the service declares ResponseResult<Object> for this
     * endpoint.
     */
    public static Flowable<Object> reportStreamPush(String streamId, String success, String msg) {
        AppMethodBeat.i(43642);
        Flowable<Object> flowable = ApiServiceManager.getInstance()
                .obtainService(SonaApiService.class).reportStreamPush(RequestParam.paramBuilder()
                        .putParam("streamId", streamId).putParam("success", success)
                        .putParam("msg", msg).build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(43642);
        return flowable;
    }

    /**
     * Posts only the stream id, and the reply is unwrapped to VideolinkSwitchData.
     */
    public static Flowable<VideolinkSwitchData> switchStream(String streamId) {
        AppMethodBeat.i(43643);
        Flowable<VideolinkSwitchData> flowable = ApiServiceManager.getInstance()
                .obtainService(SonaApiService.class).switchStream(RequestParam.paramBuilder()
                        .putParam("streamId", streamId).build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(43643);
        return flowable;
    }

    /**
     * The count argument is sent under the key "mixStatus", with width and height as ints. For
     * example, updateMixedVideo("r1", 2, 720, 1280) posts roomId r1, mixStatus 2, width 720 and
     * height 1280.
     */
    public static Flowable<Object> updateMixedVideo(String roomId, int count, int width, int height) {
        AppMethodBeat.i(43644);
        RequestParam.Builder builder = RequestParam.paramBuilder()
                .putParam("roomId", roomId)
                .putParam("mixStatus", count)
                .putParam("width", width)
                .putParam("height", height);
        Flowable<Object> flowable = ApiServiceManager.getInstance()
                .obtainService(SonaApiService.class).updateMixedVideo(builder.build().getRequestBody())
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(43644);
        return flowable;
    }

    /**
     * Two map steps run in order: ResponseFunc first unwraps SonaConfigInfo, then
     * toStreamConfigJson turns its stream config into a JSON string, so subscribers receive text
     * rather than an entity. If that conversion throws, RxJava's map turns the exception into an
     * onError signal.
     */
    public static Flowable<String> getSyncStreamConfig(String roomId) {
        AppMethodBeat.i(43646);
        Flowable<String> flowable = ApiServiceManager.getInstance()
                .obtainService(SonaApiService.class)
                .getSyncStreamConfig(roomId).map(new ResponseFunc<SonaConfigInfo>())
                .map(camera -> toStreamConfigJson(camera))
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(43646);
        return flowable;
    }

    /**
     * Returns an empty string when the response carries no stream config, so empty text means no
     * config was present. Otherwise it flags the StreamConfig and serializes it with fastjson.
     */
    private static String toStreamConfigJson(SonaConfigInfo camera) throws Exception {
        AppMethodBeat.i(43650);
        String data = "";
        RoomInfo.StreamConfig streamConfig = camera.getStreamConfig();
        if (null != streamConfig) {
            // The entity is changed in place before serialization, so the flag is already set when
            // JSON.toJSONString reads the object.
            streamConfig.setFromSyncConfig(true);
            data = JSON.toJSONString(streamConfig);
        }
        AppMethodBeat.o(43650);
        return data;
    }

    /**
     * Calls the pollChannel endpoint. The uid argument fills the service's second parameter, which
     * Retrofit sends as the "productCode" query value.
     */
    public static Flowable<SonaConnectionConfigInfo> getConnectionConfig(String roomId, String uid) {
        AppMethodBeat.i(43648);
        Flowable<SonaConnectionConfigInfo> flowable = ApiServiceManager.getInstance()
                .obtainService(SonaApiService.class)
                .pollChannel(roomId, uid)
                .map(new ResponseFunc<SonaConnectionConfigInfo>())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(43648);
        return flowable;
    }

    /**
     * The caller's cacheControl string is not sent directly. It is passed, together with
     * Integer.MAX_VALUE and TimeUnit.SECONDS, to YppCacheStrategy.priorityNetWork, and that
     * method's return value becomes the Cache-Control header the service declares.
     */
    public static Flowable<MessageSecret> getMessageSecret(String cacheControl) {
        AppMethodBeat.i(43649);
        Flowable<MessageSecret> flowable = ApiServiceManager.getInstance()
                .obtainService(SonaApiService.class)
                .getMessageSecret(YppCacheStrategy.priorityNetWork(Integer.MAX_VALUE,
                        TimeUnit.SECONDS, cacheControl))
                .map(new ResponseFunc<MessageSecret>())
                .compose(RxSchedulers.applySchedulers());
        AppMethodBeat.o(43649);
        return flowable;
    }
}
