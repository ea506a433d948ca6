/*
 * Binds CouponBean items to rows of layout R.layout.x1. convert casts each item, and bindCoupon
 * writes the amount, spend threshold, coupon name, category and expiry into the row's text views.
 * The threshold and expiry come from string resources formatted with the bean's values, and
 * setMoneyText rewrites the amount last.
 */
package com.bx.im.ui;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bx.baseim.model.CouponBean;
import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.util.base.ResourceUtils;

import java.util.List;

public class FirstOrderCouponAdapter extends BaseQuickAdapter {
    public FirstOrderCouponAdapter(@Nullable List data) {
        super(R.layout.x1, data);
    }

    public final void setMoneyText(String moneyStr, TextView moneyTV){
        AppMethodBeat.i(44344);
        // An empty or null amount returns early and leaves the plain text that bindCoupon set.
        if (TextUtils.isEmpty(moneyStr)) {
            AppMethodBeat.o(44344);
            return;
        }
        // Appends 币 and shrinks only that last character to a quarter size. Example: "50" becomes
        // "50币", with the span on index 2 to 3.
        String money = String.format("%s币", moneyStr);
        SpannableString spannableString = new SpannableString(money);
        spannableString.setSpan(new RelativeSizeSpan(0.25f), money.length() - 1, money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        moneyTV.setText(spannableString);
        AppMethodBeat.o(44344);
    }

    /**
     * 绑定优惠券数据
     * */
    public void bindCoupon(BaseViewHolder helper, CouponBean couponBean) {
        AppMethodBeat.i(44343);
        TextView moneyTV = (TextView) helper.getView(R.id.G9);
        moneyTV.setText(couponBean.money);
        String limitMoneyStr = ResourceUtils.getString(R.string.N1, couponBean.limitMoney);
        helper.setText(R.id.F9, limitMoneyStr);
        helper.setText(R.id.J9, couponBean.couponName);
        helper.setText(R.id.H9, couponBean.catName);
        String expireTime = ResourceUtils.getString(R.string.M, couponBean.expireDate);
        helper.setText(R.id.I9, expireTime);
        setMoneyText(couponBean.money, moneyTV);
        AppMethodBeat.o(44343);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        AppMethodBeat.i(44345);
        // Each item must be a CouponBean; any other type throws ClassCastException here.
        bindCoupon(helper, (CouponBean) item);
        AppMethodBeat.o(44345);
    }
}
