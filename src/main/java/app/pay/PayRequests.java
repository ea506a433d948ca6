/*
 * Builds payment calls. Each method packs its strings under same-named keys into a request body
 * with RequestParam and passes it to PayService from ApiServiceManager. It then maps the response
 * with ResponseFunc and applies RxSchedulers.ioToMain.
 */
package app.pay;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.params.RequestParam;
import com.elralix.net.response.ResponseFunc;
import com.elralix.pay.entity.QueryPayOrderBean;
import com.elralix.pay.reposity.PayService;
import com.elralix.pay.reposity.model.UnifyPayResponseBean;

import io.reactivex.Flowable;

public final class PayRequests {
    public static Flowable<QueryPayOrderBean> queryPayOrder(String payId) {
        return ApiServiceManager.getInstance().obtainService(PayService.class).queryPayOrder(RequestParam.paramBuilder().putParam("payId", payId).build().getRequestBody()).map(new ResponseFunc<>()).compose(RxSchedulers.ioToMain());
    }

    /**
     * Sends orderNo and payNo through queryRechargeMessage and yields a UnifyPayResponseBean.
     */
    public static Flowable<UnifyPayResponseBean> unifyPay(String orderNo, String payNo) {
        return ApiServiceManager.getInstance().obtainService(PayService.class).queryRechargeMessage(RequestParam.paramBuilder().putParam("orderNo", orderNo).putParam("payNo", payNo).build().getRequestBody()).map(new ResponseFunc<>()).compose(RxSchedulers.ioToMain());
    }
}
