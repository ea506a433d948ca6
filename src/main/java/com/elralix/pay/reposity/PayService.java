/*
 * Declares two Retrofit POST calls that each take a prebuilt request body and return a Flowable of
 * a ResponseResult wrapper: one reads a pay order's state and the other a recharge's state. The
 * Host annotation supplies their base address.
 */
package com.elralix.pay.reposity;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.elralix.pay.entity.QueryPayOrderBean;
import com.elralix.pay.reposity.model.UnifyPayResponseBean;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Host("https://api.pay.example")
public interface PayService {

    @POST("pay/v1/payQuery")
    Flowable<ResponseResult<QueryPayOrderBean>> queryPayOrder(@Body RequestBody params);

    @POST("recharge/v1/queryRechargeMessage")
    Flowable<ResponseResult<UnifyPayResponseBean>> queryRechargeMessage(@Body RequestBody params);

}
