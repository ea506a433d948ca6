/*
 * Starts a payment through the Alipay, WeChat, UnionPay plugin, UnionPay or QQ Wallet SDK, chosen
 * by the request's channel string, and reports outcomes to one stored listener. The single shared
 * instance keeps the current request, listener and flags in fields. launchPay sets these fields,
 * and the EventBus handler and the lifecycle listener read them later, so a second launch replaces
 * the first launch's listener. For UNION_ALIPAY, returning from the background without a plugin
 * result starts order polling. QQ Wallet problems are posted as QQWalletPayEvent instead of
 * reaching the listener, and release resets the shared state and drops both registrations.
 */
package com.elralix.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.unionpay.UPPayAssistEx;
import com.elralix.pay.entity.AliParser;
import com.elralix.pay.entity.PayRequestModel;
import com.elralix.pay.entity.QQWalletPayItem;
import com.elralix.pay.entity.WxPackage;
import com.elralix.pay.event.QQWalletPayEvent;
import com.elralix.pay.event.UnionAlipayResult;
import com.elralix.pay.listener.IPayResultListener;
import com.elralix.pay.util.PayConvertUtil;
import com.elralix.pay.util.PaySorakaUtil;
import com.elralix.pay.util.PayUtil;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.app.AppLifecycleManager;
import com.velvatra.util.base.AppUtil;
import com.velvatra.util.log.LogUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BxPayManager {

    public static final String TAG = BxPayManager.class.getSimpleName();
    //微信
    public IWXAPI wxApi;
    //qq钱包
    public com.tencent.mobileqq.openpay.api.IOpenApi openApi;
    //qq钱包支付请求序号
    public int requestSerial = 1;
    /**
     * Holds the request of the latest launchPay; the Union callback and the lifecycle listener
     * read it when they start polling.
     */
    public PayRequestModel payRequestModel;
    /**
     * Set to false just before a plugin request is sent and to true when any UnionAlipayResult
     * arrives; the lifecycle listener polls only while it is still false.
     */
    public boolean unionResultReceived = false;
    /**
     * Holds the listener of the latest launchPay. The notify methods and polling use this field,
     * and release sets it to null.
     */
    public IPayResultListener payResultListener;

    /**
     * Registered only for UNION_ALIPAY. It removes itself on the first foreground event, so each
     * registration handles one return to the app.
     */
    public final AppLifecycleManager.AppStatusListener appStatusListener = new AppLifecycleManager.AppStatusListener() {
        // Lives on the single listener instance, so once it is set to true it stays true for later
        // registrations too.
        public boolean backgrounded = false;
        @Override
        public void onForeground() {
            // Polls only when the app really went to the background and the plugin has not
            // reported. For example, the user switches to Alipay and returns without a callback,
            // so the order status is queried instead.
            if (backgrounded && !unionResultReceived) {
                PayUtil.startPolling(AppLifecycleManager.getInstance().getCurrentActivity(), payRequestModel, payResultListener);
            }
            // The listener is removed on every foreground event, even when no polling happens, so
            // the watch covers a single foreground.
            AppLifecycleManager.getInstance().removeListener(appStatusListener);
        }

        @Override
        public void onBackground() {
            backgrounded = true;
        }

        @Override
        public void onAppStatusChanged() {

        }
    };

    /**
     * Private, so the only instance is the one Inner creates. The WeChat API is created without an
     * app id, and registerWxApp supplies the id before each request.
     */
    private BxPayManager() {
        wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(EnvironmentService.getInstance().getContext(), null);
    }

    public static class Inner {
        /**
         * Created when Inner is first initialized, which happens on the first getInstance call;
         * JVM class initialization runs this once.
         */
        public static BxPayManager instance = new BxPayManager();

        public static BxPayManager getInstance() {
            return instance;
        }
    }

    public static BxPayManager getInstance() {
        return Inner.getInstance();
    }

    public final void registerWxApp(String appId) {
        // Recreates the API if it is null, then registers the id. It is called for each WeChat
        // payment with the package's appId.
        if (wxApi == null) {
            wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(EnvironmentService.getInstance().getContext(), null);
        }
        wxApi.registerApp(appId);
    }

    /**
     * Both notify methods use the stored field and do nothing when no listener is set, for example
     * after release.
     */
    public final void notifyPayCancel() {
        if (payResultListener != null) {
            payResultListener.onPayCancel();
        }
    }

    public final void notifyPayFailure() {
        if (payResultListener != null) {
            payResultListener.onPayFailure();
        }
    }

    /**
     * True only when mobile QQ is installed and supports the pay API. The first call also caches
     * openApi for this appId.
     */
    public boolean isQQWalletReady(Activity activity, String qqAppId) {
        return getOpenApi(activity, qqAppId).isMobileQQInstalled() && getOpenApi(activity, qqAppId).isMobileQQSupportApi("pay");
    }

    /**
     * Runs on the main thread for results posted to the default EventBus, and only while the
     * registration made in launchPay is still in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUnionAlipayCallback(UnionAlipayResult unionAlipayResult) {
        // Marked as received before the null checks, so even an empty event stops the lifecycle
        // fallback from polling.
        unionResultReceived = true;
        if (unionAlipayResult == null || payRequestModel == null) {
            return;
        }
        // A success result does not end the flow: the order status is polled to confirm it. Any
        // other result counts as a cancel.
        if (unionAlipayResult.isSuccess()) {
            PayUtil.startPolling(AppLifecycleManager.getInstance().getCurrentActivity(), payRequestModel, payResultListener);
        } else {
            notifyPayCancel();
        }
    }

    /**
     * 初始化qq openApi 对象
     *
     * @param activity
     * @param qqAppId
     * @return
     */
    public final com.tencent.mobileqq.openpay.api.IOpenApi getOpenApi(Activity activity, String qqAppId) {
        // Created once and reused, so a later call with a different appId still gets the first
        // object until release clears it.
        if (openApi == null) {
            openApi = com.tencent.mobileqq.openpay.api.OpenApiFactory.getInstance(activity, qqAppId);
        }

        return openApi;
    }

    public void launchPay(Activity activity, PayRequestModel payModel, IPayResultListener payResultListener) {
        // The isRegistered check keeps repeated launches from registering the same subscriber
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Stored before the null check, so even a failed launch replaces the previous request and
        // listener.
        this.payResultListener = payResultListener;
        this.payRequestModel = payModel;
        if (payModel == null) {
            LogUtil.log("launchPay payModel is null");
            if (payResultListener != null) {
                payResultListener.onPayFailure();
            }
            return;
        }
        // Channel strings are matched exactly. An unknown or null channel falls through every
        // branch, and the listener hears nothing.
        if ("ALIPAY".equals(payModel.getPayChannel())) { //支付宝支付
            payWithAlipay(activity, payModel.getAlipayPrepay(), payResultListener);
        } else if ("WEIXIN".equals(payModel.getPayChannel())) { //微信支付
            payWithWeixin(payModel.getWeixinPrepay());
        } else if ("UNION_ALIPAY".equals(payModel.getPayChannel()) || "UNION_WEIXIN".equals(payModel.getPayChannel())) {//银联支付宝/微信
            payWithUnionPlugin(activity, payModel, payResultListener);
        } else if ("UNION_PAY".equals(payModel.getPayChannel())) {//银联支付
            payWithUnionPay(activity, payModel, payResultListener);
        } else if ("QQ".equals(payModel.getPayChannel())) { //qq钱包
            payWithQQWallet(activity, payModel);
        } else if ("PCREDIT".equals(payModel.getPayChannel())) { //分期付款 走支付宝支付
            // PCREDIT uses the same Alipay prepay string and flow as ALIPAY.
            payWithAlipay(activity, payModel.getAlipayPrepay(), payResultListener);
        }
    }

    /**
     * Called only from payWithUnionPlugin, for the UNION_ALIPAY channel.
     */
    public final void registerAppStatusListener() {
        AppLifecycleManager.getInstance().addListener(appStatusListener);
    }

    /**
     * Also resets the QQ serial to 1 and drops the cached QQ API, so the next QQ payment rebuilds
     * it. The next launchPay registers with EventBus again.
     */
    public void release() {
        PayUtil.release();
        openApi = null;
        requestSerial = 1;
        EventBus.getDefault().unregister(this);
        AppLifecycleManager.getInstance().removeListener(appStatusListener);
        payResultListener = null;
    }

    // 支付宝支付
    public final void payWithAlipay(final Activity activity, final String paySign, final IPayResultListener payResultListener) {
        LogUtil.logWithTag(TAG, "pay with Ali,paySign:" + paySign);

        // An empty sign fails at once through the stored listener field. When called from
        // launchPay, that field holds the same object as the parameter.
        if (TextUtils.isEmpty(paySign)) {
            notifyPayFailure();
            LuxToast.showShortWithoutIcon("请检查参数配置");
            return;
        }
        // PayTask.pay blocks while the Alipay UI runs, so it runs on an IO thread, and its result
        // string is delivered on the main thread.
        Flowable.create((FlowableEmitter<String> emitter) -> {
            // If the activity is gone or finishing, nothing is emitted and the flow never
            // completes, so no callback fires.
            if (activity == null || activity.isFinishing()) return;
            // The second argument, true, asks the SDK to show its loading indicator.
            String payStr = new PayTask(activity).pay(paySign, true);
            emitter.onNext(payStr);
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber() {

                    public void handleResult(String payStr) {
                        super.onNext(payStr);
                        // A null listener skips both the parsing and the reporting.
                        if (payResultListener == null) return;
                        AliParser aliParser = new AliParser(payStr);
                        String resultStatus = aliParser.getResultStatus();
                        // The parsed resultStatus decides the outcome. 9000 becomes success. 6001
                        // becomes a cancel plus an analytics report. Anything else, including a
                        // missing status, becomes a failure plus a report.
                        if ("9000".equals(resultStatus)) {
                            payResultListener.onPaySuccess();
                        } else if ("6001".equals(resultStatus)) {
                            payResultListener.onPayCancel();
                            PaySorakaUtil.INSTANCE.reportEvent("BX_PAY", "ALI_PAY", "支付宝-支付-取消", "paySign: " + paySign + ", payStr: " + payStr);
                        } else {
                            payResultListener.onPayFailure();
                            PaySorakaUtil.INSTANCE.reportEvent("BX_PAY", "ALI_PAY", "支付宝-支付-失败", "paySign: " + paySign + ", payStr: " + payStr);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (payResultListener != null) {
                            payResultListener.onPayFailure();
                        }
                        // Any SDK exception counts as a failure and is reported with its message.
                        PaySorakaUtil.INSTANCE.reportEvent("BX_PAY", "ALI_PAY", "支付宝-支付-失败", "支付宝 SDK 调用异常：" + t.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        // SimpleSubscriber passes items as Object. The emitter above emits only
                        // Strings, so the cast holds.
                        handleResult((String) o);
                    }
                });
    }

    //微信支付
    public final void payWithWeixin(WxPackage wxPackage) {
        LogUtil.logWithTag(TAG, "pay with Wx");
        // Fails early when the package, its appId or the API object is missing. Each check below
        // also shows a toast and notifies failure.
        if (null == wxPackage || TextUtils.isEmpty(wxPackage.appId) || null == wxApi) {
            notifyPayFailure();
            LuxToast.showShortWithoutIcon("请检查参数配置");
            return;
        }

        if (!wxApi.isWXAppInstalled()) {
            notifyPayFailure();
            LuxToast.showShortWithoutIcon("请先安装微信后完成支付");
            return;
        }

        // Compares the API level supported by the installed WeChat with the minimum the SDK needs
        // for payment.
        if (wxApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
            notifyPayFailure();
            LuxToast.showShortWithoutIcon("请升级微信至最新版本后完成支付");
            return;
        }

        // Registers the package's appId right before sending, because the API was created without
        // one.
        registerWxApp(wxPackage.appId);

        com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
        req.appId = wxPackage.appId;
        req.partnerId = wxPackage.partnerId;
        req.prepayId = wxPackage.prepayId;
        req.nonceStr = wxPackage.noncestr;
        req.timeStamp = wxPackage.timestamp;
        req.packageValue = wxPackage.packageValue;
        req.sign = wxPackage.sign;
        req.extData = wxPackage.extra;
        // This path only sends the request; no listener is called here for the payment outcome.
        wxApi.sendReq(req);

    }

    /**
     * 银联支付通银联支付组件
     *
     * @param activity
     * @param payModel
     */
    public final void payWithUnionPlugin(final Activity activity, PayRequestModel payModel, IPayResultListener payResultListener) {
        // Only UNION_ALIPAY needs the Alipay app. It also arms the lifecycle listener, so
        // returning without a result triggers polling.
        if ("UNION_ALIPAY".equals(payModel.getPayChannel())) {
            if (!AppUtil.isAlipayInstalled(activity)) {
                notifyPayFailure();
                LuxToast.showShortWithoutIcon("请先安装支付宝后完成支付");
                return;
            }
            registerAppStatusListener();
        }
        if (payModel.getUnionPrepay() == null || TextUtils.isEmpty(payModel.getPayChannel())) {
            // Missing prepay data undoes the listener registration before the failure is reported.
            AppLifecycleManager.getInstance().removeListener(appStatusListener);
            notifyPayFailure();
            LuxToast.showShortWithoutIcon("请检查参数配置");
            return;
        }
        UnifyPayRequest msg = new UnifyPayRequest();
        // PayConvertUtil maps the channel string to the plugin's channel code.
        msg.payChannel = PayConvertUtil.toUnionPayCode(payModel.getPayChannel());
        // A non-empty qrCode sends the whole union prepay object as JSON; otherwise only its
        // unionAppPrepay part is sent.
        if (!TextUtils.isEmpty(payModel.getUnionPrepay().qrCode)) {
            //聚合码
            msg.payData = JSON.toJSONString(payModel.getUnionPrepay());
        } else {
            if (payModel.getUnionPrepay() != null) {
                msg.payData = JSON.toJSONString(payModel.getUnionPrepay().unionAppPrepay);
            }
        }
        // Reset for each request, so the lifecycle fallback waits for this request's result.
        unionResultReceived = false;
        UnifyPayPlugin.getInstance(activity).sendPayRequest(msg);
    }

    /**
     * 银联支付
     *
     * @param activity
     * @param payModel
     * @param payResultListener
     */
    public final void payWithUnionPay(final Activity activity, final PayRequestModel payModel, IPayResultListener payResultListener) {
        //银联支付
        if (payModel.getUnionPrepay() != null && payModel.getUnionPrepay().unionAppPrepay != null) {
            // Starts the UnionPay control with the tn entry of unionAppPrepay. No listener call
            // follows on this path.
            UPPayAssistEx.startPay(activity, "", "", payModel.getUnionPrepay().unionAppPrepay.get("tn"), "00");
        } else {
            LogUtil.log("payWithUnionPay payModel is null");
            // Missing prepay data is reported to analytics and treated as a failure.
            PaySorakaUtil.INSTANCE.reportEvent("BX_PAY", "UNION_PAY", "银联-支付-失败", "unionAppPrepay is null");
            if (payResultListener != null) {
                payResultListener.onPayFailure();
            }
        }
    }


    /**
     * 拉起QQ支付
     *
     * @param activity
     * @param payModel
     */
    public void payWithQQWallet(Activity activity, PayRequestModel payModel) {
        // QQ Wallet errors are posted as QQWalletPayEvent on the default EventBus instead of going
        // to the listener; -1 marks bad parameters.
        if (payModel == null || payModel.getQqWalletPayItem() == null) {
            //预下单参数异常
            QQWalletPayEvent qqWalletPayEvent = new QQWalletPayEvent(-1, "支付参数异常");
            EventBus.getDefault().post(qqWalletPayEvent);
            return;
        }
        QQWalletPayItem qqWalletPayItem = payModel.getQqWalletPayItem();
        if (!isQQWalletReady(activity, qqWalletPayItem.appId)) {
            //推送QQ支付不可用的信息
            QQWalletPayEvent qqWalletPayEvent = new QQWalletPayEvent();
            //QQ未安装
            if (!getOpenApi(activity, qqWalletPayItem.appId).isMobileQQInstalled()) {
                qqWalletPayEvent.stateCode = -2;
                qqWalletPayEvent.errorMsg = "QQ 未安装";
            } else if (!getOpenApi(activity, qqWalletPayItem.appId).isMobileQQSupportApi("pay")) {
                //QQ版本不支持
                qqWalletPayEvent.stateCode = -3;
                qqWalletPayEvent.errorMsg = "QQ 版本低于5.3.0";
            }
            LogUtil.e(TAG, qqWalletPayEvent.toString());
            EventBus.getDefault().post(qqWalletPayEvent);
            return;
        }
        final PayApi api = new PayApi();
        // Converts to whole seconds; for example, 12345 ms becomes 12.
        api.timeStamp = System.currentTimeMillis() / 1000;
        api.callbackScheme = qqWalletPayItem.callbackScheme;
        api.appId = api.appId = qqWalletPayItem.appId;
        api.nonce = qqWalletPayItem.nonceStr;
        api.tokenId = qqWalletPayItem.prepayId;
        api.bargainorId = qqWalletPayItem.mchId;
        api.sig = qqWalletPayItem.sign;
        api.sigType = qqWalletPayItem.signType;
        api.pubAcc = qqWalletPayItem.pubAcc;
        api.pubAccHint = qqWalletPayItem.pubAccHint;
        // Post-increment: the first request after startup or release sends "1", then "2", and so
        // on.
        api.serialNumber = "" + requestSerial++;//调用支付
        // checkParams validates the filled-in fields, and only then is the request handed to QQ.
        if (api.checkParams()) {
            getOpenApi(activity, qqWalletPayItem.appId).execApi(api);
            return;
        }
        //支付参数校验未通过
        QQWalletPayEvent qqWalletPayEvent = new QQWalletPayEvent(-1, "支付参数异常");
        // A failed validation is posted with the same -1 code as missing parameters.
        EventBus.getDefault().post(qqWalletPayEvent);
    }
}
