/*
 * Retrofit interface listing the wallet endpoints that BaseWalletApi wraps one to one; every
 * method is a POST that sends its request object as the body. The Host annotation supplies the
 * base address and, unlike BxUserService, no interceptor type is named here.
 */
package com.bx.basewallet.api;

import com.bx.basewallet.model.GooglePurchaseConfirm;
import com.bx.basewallet.model.GoogleResponse;
import com.bx.basewallet.model.OrderPayChannelConfig;
import com.bx.basewallet.model.PayChannelConfigRequest;
import com.bx.basewallet.model.PayChannelRequest;
import com.bx.basewallet.model.RechargeCheckRequest;
import com.bx.basewallet.model.RechargeCheckResult;
import com.bx.basewallet.model.RechargeInfo;
import com.bx.basewallet.model.RechargeReminders;
import com.bx.basewallet.model.RechargeRequest;
import com.bx.basewallet.model.RechargeResponse;
import com.bx.basewallet.model.RechargeSLA;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Paths are mixed: some start with a slash and resolve from the host root, others have none and
 * resolve relative to the base URL's path, which differs only if the base carries a path.
 */
@Host("https://api.app.example")
public interface BaseWalletService {

    /**
     * 获取SLA
     */
    @POST("pay/v1/getSLA")
    Flowable<ResponseResult<RechargeSLA>> fetchSla(@Body PayChannelRequest request);

    /**
     * 充值项目
     */
    @POST("pay/v1/getProductListAndSLA")
    Flowable<ResponseResult<RechargeInfo>> fetchProductListAndSla(@Body PayChannelRequest request);

    /**
     * 获取充值渠道
     */
    @POST("/pay/v2/payChannelConfig")
    Flowable<ResponseResult<OrderPayChannelConfig>> fetchPayChannelConfig(@Body PayChannelConfigRequest request);

    /**
     * 获取充值提示
     */
    @POST("pay/v1/getReminder")
    Flowable<ResponseResult<RechargeReminders>> fetchReminders(@Body PayChannelRequest request);

    /**
     * 提交订单
     */
    @POST("recharge/v1/recharge")
    Flowable<ResponseResult<RechargeResponse>> submitRecharge(@Body RechargeRequest request);


    /**
     * google充值token上报
     */
    @POST("/recharge/v1/googleRecharge")
    Flowable<ResponseResult<GoogleResponse>> submitGooglePurchase(@Body GooglePurchaseConfirm request);

    /**
     * google充值校验
     */
    @POST("/recharge/v1/googleRechargeCheck")
    Flowable<ResponseResult<RechargeCheckResult>> checkRecharge(@Body RechargeCheckRequest request);

}
