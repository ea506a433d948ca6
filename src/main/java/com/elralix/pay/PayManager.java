/*
 * Holds a weak reference to the paying activity, plus the Alipay result handling used by the
 * PayManager$ helper classes. Those classes reach the instance members through static accessors.
 * An activity counts as alive while both the reference and its target are non-null.
 */
package com.elralix.pay;

import android.app.Activity;

import com.elralix.pay.entity.AliParser;
import com.velvatra.util.log.LogUtil;

import java.lang.ref.WeakReference;

public class PayManager {

    public static final String TAG = PayManager.class.getSimpleName();

    public interface IAliPayResult {
        void onAliPayResult(String code, String resultInfo);
    }

    public interface OnPayResult {
        void onPayResult(String errMsg, String code);
    }

    public WeakReference<Activity> activityRef;

    // 供支付回调类访问的静态入口
    public static void doAliPay(PayManager manager, String payResult, OnPayResult onPayResult) {
        manager.handleAliResult(payResult, onPayResult);
    }

    public static boolean isActivityAlive(PayManager manager) {
        return manager.checkActivityAlive();
    }

    public static WeakReference<Activity> getActivityRef(PayManager manager) {
        return manager.activityRef;
    }

    public static String getTag() {
        return TAG;
    }

    public final boolean checkActivityAlive() {
        // Checks reachability only, so a finishing activity that has not yet been collected still
        // counts as alive.
        return (activityRef != null && activityRef.get() != null);
    }

    /**
     * Passes the parsed status as the code with an empty message; for example, status 6001 gives
     * onPayResult("", "6001").
     */
    public final void handleAliResult(String payResult, OnPayResult onPayResult) {
        AliParser aliParser = new AliParser(payResult);
        String resultStatus = aliParser.getResultStatus();
        LogUtil.logWithTag(TAG, "pay with Ali,return code:" + resultStatus);

        if (onPayResult != null) {
            onPayResult.onPayResult("", resultStatus);
        }
    }
}
