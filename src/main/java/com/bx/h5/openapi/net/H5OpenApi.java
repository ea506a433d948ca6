/*
 * Static wrappers that build requests for the H5OpenApiService interface and return each Flowable
 * with the RxSchedulers transformer applied. authorize passes its three arguments straight through
 * as query parameters. pay, queryPayMessage and sendGift first pack their arguments into a
 * RequestParam body and post that body. Nothing is sent until a caller subscribes to the returned
 * Flowable.
 */
package com.bx.h5.openapi.net;

import com.bx.h5.model.SendGiftResultBean;
import com.bx.repository.net.RequestParam;
import com.bx.repository.net.RxSchedulers;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

public class H5OpenApi {


    /**
     * 授权登录
     */
    public static Flowable<ResponseResult<OAuth2Mo>> authorize(String clientId, String responseType, String redirectUri) {
        AppMethodBeat.i(5174);
        // The arguments go out as query parameters of a GET, so no request body is built here.
        Flowable<ResponseResult<OAuth2Mo>> h = ApiServiceManager.getInstance().obtainService(H5OpenApiService.class).authorize(clientId, responseType, redirectUri).compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(5174);
        return h;
    }


    /**
     * 支付
     */
    public static Flowable<ResponseResult<PayResultMo>> pay(String payId, String payChannel) {
        AppMethodBeat.i(5173);
        H5OpenApiService apiService = ApiServiceManager.getInstance().obtainService(H5OpenApiService.class);
        // Each key put into the builder becomes a field name of the POST body that buildBody
        // produces.
        RequestParam.Builder builder = RequestParam.newBuilder();
        builder.put("payId", payId);
        builder.put("payChannel", payChannel);
        Flowable<ResponseResult<PayResultMo>> h = apiService.pay(builder.build().buildBody()).compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(5173);
        return h;
    }


    /**
     * 获取支付信息
     */
    public static Flowable<ResponseResult<PayMessageMo>> queryPayMessage(String payId) {
        AppMethodBeat.i(5172);
        H5OpenApiService h5OpenApiService = ApiServiceManager.getInstance().obtainService(H5OpenApiService.class);
        RequestParam.Builder builder = RequestParam.newBuilder();
        builder.put("payId", payId);
        // The body carries only payId, which is the lookup key for the payment message.
        Flowable<ResponseResult<PayMessageMo>> h = h5OpenApiService.queryPayMessage(builder.build().buildBody()).compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(5172);
        return h;
    }


    /**
     * 赠送礼物
     */
    public static Flowable<ResponseResult<SendGiftResultBean>> sendGift(String appId, String giftId, String toOpenId) {
        AppMethodBeat.i(5175);
        H5OpenApiService h5OpenApiService = ApiServiceManager.getInstance().obtainService(H5OpenApiService.class);
        RequestParam.Builder builder = RequestParam.newBuilder();
        builder.put("appId", appId);
        builder.put("giftId", giftId);
        builder.put("toOpenId", toOpenId);
        // sendGift posts to the service's giveGift endpoint, and the body carries appId, giftId
        // and toOpenId exactly as given.
        Flowable<ResponseResult<SendGiftResultBean>> h = h5OpenApiService.giveGift(builder.build().buildBody()).compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(5175);
        return h;
    }


}
