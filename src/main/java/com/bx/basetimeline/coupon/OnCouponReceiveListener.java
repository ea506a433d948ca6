package com.bx.basetimeline.coupon;

import com.bx.basetimeline.repository.model.TimelineCouponBean;

/**
 * Delivers a receive result: whether it succeeded, and the coupon's updated state.
 */
public interface OnCouponReceiveListener {

    /**
     * 领取结果回调
     *
     * @param success   是否成功
     * @param couponBean 优惠券信息
     */
    void onReceive(boolean success, TimelineCouponBean couponBean);
}
