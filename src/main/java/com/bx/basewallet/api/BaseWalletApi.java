/*
 * Static wrappers for the wallet recharge flow: each gets a service proxy from ApiServiceManager,
 * sends the caller's request object unchanged to one endpoint, and composes the result with the
 * shared RxSchedulers transformer before returning the Flowable. Every method except
 * postRechargeSuccess goes to BaseWalletService; that one uses GatewayWalletService. Paired
 * AppMethodBeat calls with one id per method bracket each body.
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
import com.bx.basewallet.model.RechargePostSuccessRequest;
import com.bx.basewallet.model.RechargeReminders;
import com.bx.basewallet.model.RechargeRequest;
import com.bx.basewallet.model.RechargeResponse;
import com.bx.basewallet.model.RechargeSLA;
import com.bx.repository.net.RxSchedulers;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

public class BaseWalletApi {

    /**
     * google充值校验
     */
    public static Flowable<ResponseResult<RechargeCheckResult>> checkRecharge(RechargeCheckRequest body) {
        // Delegates to the service's check endpoint, which verifies a store recharge and returns
        // its result.
        AppMethodBeat.i(2308);
        Flowable<ResponseResult<RechargeCheckResult>> flowable =  ApiServiceManager.getInstance().obtainService(BaseWalletService.class)
                .checkRecharge(body).compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(2308);
        return flowable;
    }

    /**
     * 获取充值渠道
     */
    public static Flowable<ResponseResult<OrderPayChannelConfig>> getPayChannelConfig(PayChannelConfigRequest body) {
        // The only call taking PayChannelConfigRequest; it returns the channel configuration used
        // to choose how an order is paid.
        AppMethodBeat.i(2297);
        Flowable<ResponseResult<OrderPayChannelConfig>> flowable = ApiServiceManager.getInstance().obtainService(BaseWalletService.class)
                .fetchPayChannelConfig(body).compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(2297);
        return flowable;
    }

    public static Flowable<ResponseResult<RechargeInfo>> getRechargeInfo(PayChannelRequest body) {
        // Fetches the product list together with SLA data in one call, while getRechargeSla
        // returns the SLA alone from the same request type.
        AppMethodBeat.i(2295);
        Flowable<ResponseResult<RechargeInfo>> flowable = ApiServiceManager.getInstance().obtainService(BaseWalletService.class)
                .fetchProductListAndSla(body).compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(2295);
        return flowable;
    }

    public static Flowable<ResponseResult<RechargeReminders>> getRechargeReminders(PayChannelRequest body) {
        // Shares the PayChannelRequest type with getRechargeInfo and getRechargeSla, so one
        // request object can feed all three.
        AppMethodBeat.i(2299);
        Flowable<ResponseResult<RechargeReminders>> flowable = ApiServiceManager.getInstance().obtainService(BaseWalletService.class)
                .fetchReminders(body).compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(2299);
        return flowable;
    }

    public static Flowable<ResponseResult<RechargeResponse>> submitRecharge(RechargeRequest body) {
        // Posts the order itself; the RechargeResponse it returns is what later confirmation and
        // success calls follow.
        AppMethodBeat.i(2303);
        Flowable<ResponseResult<RechargeResponse>> flowable = ApiServiceManager.getInstance().obtainService(BaseWalletService.class)
                .submitRecharge(body).compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(2303);
        return flowable;
    }


    public static Flowable<ResponseResult<RechargeSLA>> getRechargeSla(PayChannelRequest body) {
        // Returns only the SLA part, without the product list that getRechargeInfo also carries.
        AppMethodBeat.i(2305);
        Flowable<ResponseResult<RechargeSLA>> flowable = ApiServiceManager.getInstance().obtainService(BaseWalletService.class)
                .fetchSla(body).compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(2305);
        return flowable;
    }

    public static Flowable<ResponseResult<GoogleResponse>> confirmGooglePurchase(GooglePurchaseConfirm body) {
        // Reports a completed store purchase, including its token, to the recharge endpoint and
        // returns the server's GoogleResponse.
        AppMethodBeat.i(2309);
        Flowable<ResponseResult<GoogleResponse>> flowable = ApiServiceManager.getInstance().obtainService(BaseWalletService.class)
                .submitGooglePurchase(body).compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(2309);
        return flowable;
    }
    /**
     * Uses GatewayWalletService instead of BaseWalletService and yields a Boolean result rather
     * than a model.
     */
    public static Flowable<ResponseResult<Boolean>> postRechargeSuccess(RechargePostSuccessRequest request) {
        AppMethodBeat.i(2310);
        Flowable<ResponseResult<Boolean>> flowable = ApiServiceManager.getInstance().obtainService(GatewayWalletService.class)
                .postRechargeSuccess(request).compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(2310);
        return flowable;
    }
}
