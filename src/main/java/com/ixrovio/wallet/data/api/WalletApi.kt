/*
 * Turns each wallet endpoint into a one-call helper that takes plain arguments. Every method
 * fetches its service interface from the shared ApiServiceManager, fills a RequestParam builder,
 * builds the body and calls the matching endpoint. Each returned Flowable is composed with
 * RxSchedulers.ioToMain before the caller subscribes. Account data comes from WalletApiService,
 * the recharge-success report from BxApiNewService, and everything else from BxWalletApiService.
 * The object holds no state, so the calls need no particular order.
 */
package com.ixrovio.wallet.data.api

import com.ixrovio.wallet.data.request.OrderPayChannelConfig
import com.ixrovio.wallet.data.response.BannerInfo
import com.ixrovio.wallet.data.response.PayChannelConfig
import com.ixrovio.wallet.data.response.PayResultInfo
import com.ixrovio.wallet.data.response.ProductListResponse
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import com.velvatra.pay.api.model.AccountBalance
import io.reactivex.Flowable

/**
 * wallet api
 * 钱包服务
 */
object WalletApi {

    /**
     * 获取账户信息
     */
    fun getAccountBalance(scene: Int): Flowable<ResponseResult<AccountBalance>> {
        // The service is obtained on every call, and the object keeps no reference to it between
        // calls.
        val service = ApiServiceManager.getInstance().obtainService(WalletApiService::class.java)
        val paramBuilder = RequestParam.paramBuilder()
        // Scene is the only parameter this method adds, and the caller's integer is passed through
        // unchanged.
        paramBuilder.putParam("scene", scene)
        return service.getAccountInfo(paramBuilder.build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 充值页默认信息
     */
    fun queryProductList(payChannelType: String): Flowable<ResponseResult<ProductListResponse>> {
        val service = ApiServiceManager.getInstance().obtainService(BxWalletApiService::class.java)
        val paramBuilder = RequestParam.paramBuilder()
        // The channel type goes under payChannelBizType, the same key that queryBanners and
        // queryPayChannelConfig use.
        paramBuilder.putParam("payChannelBizType", payChannelType)
        return service.getProductList(paramBuilder.build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取充值弹窗Banner
     */
    fun queryBanners(rechargeType: String): Flowable<ResponseResult<List<BannerInfo>>> {
        val service = ApiServiceManager.getInstance().obtainService(BxWalletApiService::class.java)
        val paramBuilder = RequestParam.paramBuilder()
        // The rechargeType argument is sent under payChannelBizType, so banner and product
        // requests share one key.
        paramBuilder.putParam("payChannelBizType", rechargeType)
        return service.getBanners(paramBuilder.build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 查询支付渠道配置
     */
    fun queryPayChannelConfig(payChannelType: String): Flowable<ResponseResult<PayChannelConfig>> {
        val service = ApiServiceManager.getInstance().obtainService(BxWalletApiService::class.java)
        val paramBuilder = RequestParam.paramBuilder()
        paramBuilder.putParam("payChannelBizType", payChannelType)
        // This uses the same path as getOrderPayChannelConfig, but only the channel type is sent
        // and the reply is read as PayChannelConfig.
        return service.getPayChannelConfig(paramBuilder.build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 查询支付渠道配置
     */
    fun queryOrderPayChannelConfig(payAmount: String?, payChannelType: String?, payId: String?): Flowable<ResponseResult<OrderPayChannelConfig>> {
        val service = ApiServiceManager.getInstance().obtainService(BxWalletApiService::class.java)
        val paramBuilder = RequestParam.paramBuilder()
        // The nullable arguments go straight to putParam, so how a null is encoded is left to
        // RequestParam.
        paramBuilder.putParam("payAmount", payAmount)
        paramBuilder.putParam("payChannelBizType", payChannelType)
        paramBuilder.putParam("payId", payId)
        // This differs from getPayChannelConfig only in the added amount and payId and in reading
        // the reply as OrderPayChannelConfig.
        return service.getOrderPayChannelConfig(paramBuilder.build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 充值成功
     */
    fun submitRechargeSuccess(payAmount: String?, payChannel: String?): Flowable<ResponseResult<Boolean>> {
        // This is the only helper that goes through BxApiNewService and its gateway host.
        val service = ApiServiceManager.getInstance().obtainService(BxApiNewService::class.java)
        val paramBuilder = RequestParam.paramBuilder()
        paramBuilder.putParam("payAmount", payAmount)
        paramBuilder.putParam("payChannel", payChannel)
        return service.postRechargeSuccess(paramBuilder.build().requestBody)
            .compose(RxSchedulers.ioToMain())
    }

    /**
     * 支付
     */
    fun payOrder(payId: String?, payChannel: String?): Flowable<ResponseResult<PayResultInfo>> {
        val service = ApiServiceManager.getInstance().obtainService(BxWalletApiService::class.java)
        val paramBuilder = RequestParam.paramBuilder()
        paramBuilder.putParam("payId", payId)
        paramBuilder.putParam("payChannel", payChannel)
        // The payment request built here carries just payId and payChannel, and the outcome
        // arrives as PayResultInfo.
        return service.pay(paramBuilder.build().requestBody).compose(RxSchedulers.ioToMain())
    }

}
