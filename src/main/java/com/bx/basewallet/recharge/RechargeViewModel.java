/*
 * Drives a wallet recharge screen: it loads screen info, pay-channel config, reminders and
 * agreement data from BaseWalletApi into MutableLiveData fields the UI observes, then submits
 * recharge orders and reports their outcome through payStatus. Each load builds a ResultSubscriber
 * whose success path posts the data and whose failure and error paths mostly post null, so
 * observers must treat null as "unavailable". Order matters: rechargeInfo should arrive before
 * loadPayChannelConfig, because a Google Play recharge skips the channel request, and a
 * GoogleBillingViewModel must be set before Google Play info is loaded or a purchase is checked. A
 * non-Google order flows from performRecharge to submitRecharge to payWithSdk and its
 * IPayResultListener, with analytics events sent along the way. The static subscriber classes
 * write into whichever view model is placed in their public field.
 */
package com.bx.basewallet.recharge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.SkuDetails;
import com.bx.basewallet.R;
import com.bx.basewallet.WalletConstants;
import com.bx.basewallet.api.BaseWalletApi;
import com.bx.basewallet.model.OrderPayChannelConfig;
import com.bx.basewallet.model.PayChannelConfigRequest;
import com.bx.basewallet.model.PayChannelRequest;
import com.bx.basewallet.model.RechargeAccountInfo;
import com.bx.basewallet.model.RechargeBanner;
import com.bx.basewallet.model.RechargeCheckRequest;
import com.bx.basewallet.model.RechargeCheckResult;
import com.bx.basewallet.model.RechargeInfo;
import com.bx.basewallet.model.RechargeListItem;
import com.bx.basewallet.model.RechargePostSuccessRequest;
import com.bx.basewallet.model.RechargeReminder;
import com.bx.basewallet.model.RechargeReminders;
import com.bx.basewallet.model.RechargeRequest;
import com.bx.basewallet.model.RechargeResponse;
import com.bx.basewallet.model.RechargeSLA;
import com.bx.basewallet.model.RechargeType;
import com.bx.basewallet.model.UserNickAndAvatarResponse;
import com.bx.basewallet.model.WalletPayChannel;
import com.bx.basewallet.recharge.google.GoogleBillingViewModel;
import com.bx.basewallet.utils.MiniProgramUtils;
import com.bx.bxui.common.BXRxLoading;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.repository.UserManager;
import com.bx.repository.util.UserAccountHelper;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.elralix.pay.BxPayManager;
import com.elralix.pay.entity.PayRequestModel;
import com.elralix.pay.listener.IPayResultListener;
import com.bx.repository.viewmodel.RxViewModel;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.util.base.ResourceUtils;
import com.velvatra.util.log.LogUtil;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RechargeViewModel extends RxViewModel {

    /**
     * Written only by BannersSubscriber in this class; it stays null until such a subscriber
     * succeeds.
     */
    public MutableLiveData<List<RechargeBanner>> banners = new MutableLiveData<>();

    /**
     * Written by loadRechargeInfoFor except in its Google Play branch, where the info goes to
     * googleBillingViewModel instead; isGooglePlayChannel reads it, so a null value counts as "not
     * Google Play".
     */
    public MutableLiveData<RechargeInfo> rechargeInfo = new MutableLiveData<>(); // 充值界面信息

    /**
     * Searched by findChannel; written by loadPayChannelConfig and PayChannelConfigSubscriber, and
     * set to null when either request fails.
     */
    public MutableLiveData<OrderPayChannelConfig> payChannelConfig = new MutableLiveData<>(); // 支付渠道配置

    public MutableLiveData<List<RechargeReminder>> reminders = new MutableLiveData<>(); // 充值提示

    public MutableLiveData<RechargeAccountInfo> accountInfo = new MutableLiveData<>(); // 余额信息

    /**
     * Holds "0" for success, "1" for failure and "2" for cancel, as set by the payWithSdk listener
     * and the performRecharge callbacks.
     */
    public MutableLiveData<String> payStatus = new MutableLiveData<>(); // 支付结果

    /**
     * Posted before the pay-channel branch in performRecharge, so observers receive it even when
     * the payment afterwards fails.
     */
    public MutableLiveData<RechargeResponse> rechargeResponse = new MutableLiveData<>(); // 充值响应

    public MutableLiveData<RechargeSLA> sla = new MutableLiveData<>(); // 充值协议

    /**
     * Feeds getPrice, getDisplayPrice, getSelectedProductId and getSelectedSkuDetails; when null
     * they fall back to the passed amount or to empty values.
     */
    public MutableLiveData<RechargeListItem> selectedItem = new MutableLiveData<>();

    public MutableLiveData<WalletPayChannel> selectedChannel = new MutableLiveData<>();

    /**
     * Written only by UserInfoSubscriber, with its userId put into the posted copy.
     */
    public MutableLiveData<UserNickAndAvatarResponse> userInfo = new MutableLiveData<>();

    /**
     * Taken from the submit response's return money; reset to "" when the submit fails or errors,
     * and also "" when the response is null.
     */
    public String returnMoney;

    /**
     * Needed for Google Play: without it loadRechargeInfoFor posts null and checkRecharge only
     * logs.
     */
    public GoogleBillingViewModel googleBillingViewModel = null;

    /**
     * Sent as the request scene in performRecharge; the scene arguments of the recharge methods
     * only label analytics events.
     */
    public String scene = "";

    /**
     * Last order built by performRecharge, kept so buildPostSuccessRequest can echo its fields; it
     * is assigned before the submit result arrives, so it also holds orders that later failed.
     */
    public RechargeRequest pendingRequest = null;

    public RechargeViewModel(@NonNull Application application) {
        super(application);
        AppMethodBeat.i(2378);
        AppMethodBeat.o(2378);
    }

    public MutableLiveData<RechargeInfo> getRechargeInfoLiveData() {
        return rechargeInfo;
    }

    public MutableLiveData<OrderPayChannelConfig> getPayChannelConfigLiveData() {
        return payChannelConfig;
    }

    public MutableLiveData<List<RechargeReminder>> getRemindersLiveData() {
        return reminders;
    }

    public MutableLiveData<String> getPayStatusLiveData() {
        return payStatus;
    }

    public MutableLiveData<RechargeSLA> getSlaLiveData() {
        return sla;
    }

    public MutableLiveData<RechargeListItem> getSelectedItemLiveData() {
        return selectedItem;
    }

    public MutableLiveData<WalletPayChannel> getSelectedChannelLiveData() {
        return selectedChannel;
    }

    public void setGoogleBillingViewModel(@NotNull GoogleBillingViewModel googleBillingViewModel) {
        this.googleBillingViewModel = googleBillingViewModel;
    }

    @Override
    public void onCleared() {
        AppMethodBeat.i(2379);
        // Runs the base cleanup first, then releases the shared BxPayManager instance.
        super.onCleared();
        BxPayManager.getInstance().release();
        AppMethodBeat.o(2379);
    }

    /**
     * Returns the selected item's price when an item is selected, otherwise the given amount,
     * otherwise "". Example: no selection with amount "30" gives "30"; no selection with null
     * gives "", which checkRecharge treats as nothing to buy.
     */
    public String getPrice(@Nullable String amount) {
        AppMethodBeat.i(2396);
        String price = amount;
        RechargeListItem selectedItem = this.selectedItem.getValue();
        if (selectedItem != null) {
            price = selectedItem.getPrice();
        } else if (!TextUtils.isEmpty(price)) {
            price = amount;
        } else {
            price = "";
        }
        AppMethodBeat.o(2396);
        return price;
    }

    /**
     * The selected item's show price, formatted with wallet_recharge_show_price, takes priority
     * over a custom amount formatted with wallet_recharge_amount; "" when neither exists.
     */
    public String getDisplayPrice(@Nullable String amount) {
        AppMethodBeat.i(2394);
        String showPrice = "";
        RechargeListItem selectedItem = this.selectedItem.getValue();
        if (selectedItem != null) {
            showPrice = ResourceUtils.getString(R.string.wallet_recharge_show_price, selectedItem.getShowPrice());
        } else if (!TextUtils.isEmpty(amount)) {
            showPrice = ResourceUtils.getString(R.string.wallet_recharge_amount, amount);
        } else {
            showPrice = "";
        }
        AppMethodBeat.o(2394);
        return showPrice;
    }

    /**
     * Linear scan over the loaded channels returning the first non-null entry whose pay channel
     * equals item; null when the config is not loaded (logged), the list is empty, or nothing
     * matches. Example: channels [null, ALIPAY, WEIXIN_SERVICE] with item "WEIXIN_SERVICE" skips
     * index 0, passes index 1 and returns index 2.
     */
    public final WalletPayChannel findChannel(@NonNull String item) {
        AppMethodBeat.i(2392);
        OrderPayChannelConfig payChannelConfig = this.payChannelConfig.getValue();
        if (payChannelConfig == null) {
            LogUtil.e("RechargeViewModel", "payChannelConfig is null");
            AppMethodBeat.o(2392);
            return null;
        }
        List<WalletPayChannel> channels = payChannelConfig.getChannels();
        // A null or empty channel list returns null without logging, unlike the missing-config
        // case.
        if (channels == null || channels.size() == 0) {
            AppMethodBeat.o(2392);
            return null;
        }
        int size = channels.size();
        int i = 0;
        while (true) {
            if (i < size) {
                WalletPayChannel channel = channels.get(i);
                if (channel != null && item.equals(channel.getPayChannel())) {
                    AppMethodBeat.o(2392);
                    return channel;
                }
                i++;
            } else {
                AppMethodBeat.o(2392);
                return null;
            }
        }
    }

    /**
     * Returns "" when no channel is selected.
     */
    public String getSelectedPayChannel() {
        AppMethodBeat.i(2399);
        String payChannel = "";
        WalletPayChannel channel = selectedChannel.getValue();
        if (channel != null) {
            payChannel = channel.getPayChannel();
        }
        AppMethodBeat.o(2399);
        return payChannel;
    }

    public String getSelectedProductId() {
        AppMethodBeat.i(2400);
        String productId = "";
        RechargeListItem selectedItem = this.selectedItem.getValue();
        if (selectedItem != null) {
            productId = selectedItem.getProductId();
        }
        AppMethodBeat.o(2400);
        return productId;
    }

    /**
     * Null when nothing is selected or the item carries no SkuDetails; checkRecharge then skips
     * launching the purchase.
     */
    @Nullable
    public SkuDetails getSelectedSkuDetails() {
        AppMethodBeat.i(2403);
        SkuDetails skuDetails = null;
        RechargeListItem item = selectedItem.getValue();
        if (item != null) {
            skuDetails = item.getSkuDetails();
        }
        AppMethodBeat.o(2403);
        return skuDetails;
    }

    /**
     * False until rechargeInfo holds a value, so calling loadPayChannelConfig before recharge info
     * arrives always sends the channel request.
     */
    public boolean isGooglePlayChannel() {
        AppMethodBeat.i(2401);
        boolean googlePlayChannel = false;
        RechargeInfo info = rechargeInfo.getValue();
        if (info != null) {
            googlePlayChannel = info.isGooglePlayChannel();
        }
        AppMethodBeat.o(2401);
        return googlePlayChannel;
    }

    /**
     * Same as loadRechargeInfoFor with a null channel.
     */
    public void loadRechargeInfo(final RechargeType type) {
        AppMethodBeat.i(2382);
        loadRechargeInfoFor(type, null);
        AppMethodBeat.o(2382);
    }

    /**
     * Requests screen info for the recharge type and optional channel; the result lands in
     * rechargeInfo except for Google Play, as handled below.
     */
    public void loadRechargeInfoFor(final RechargeType type, String channel) {
        AppMethodBeat.i(2383);
        final ResultSubscriber<RechargeInfo> subscriber = new ResultSubscriber<RechargeInfo>() {
            @Override
            public void onSuccesses(@Nullable RechargeInfo data) {
                AppMethodBeat.i(2351);
                super.onSuccesses(data);
                handleRechargeInfo(data);
                AppMethodBeat.o(2351);
            }

            // Google Play info goes to the billing view model, which then starts its billing
            // connections, and rechargeInfo is left unchanged here; without a billing view model
            // null is posted so the screen treats the info as unavailable.
            public void handleRechargeInfo(@Nullable RechargeInfo rechargeInfo) {
                AppMethodBeat.i(2346);
                if (rechargeInfo != null && rechargeInfo.isGooglePlayChannel()) {
                    if (googleBillingViewModel != null) {
                        googleBillingViewModel.setRechargeInfo(rechargeInfo);
                        googleBillingViewModel.startBillingConnections();
                    } else {
                        LogUtil.d("GoogleBillingViewModel = null ！！！");
                        RechargeViewModel.this.rechargeInfo.setValue(null);
                    }
                } else {
                    RechargeViewModel.this.rechargeInfo.setValue(rechargeInfo);
                }
                AppMethodBeat.o(2346);
            }

            @Override
            public void onError(Throwable err) {
                AppMethodBeat.i(2349);
                super.onError(err);
                RechargeViewModel.this.rechargeInfo.setValue(null);
                AppMethodBeat.o(2349);
            }

            @Override
            public void onFailure(@Nullable String code, @Nullable String message) {
                AppMethodBeat.i(2347);
                super.onFailure(code, message);
                RechargeViewModel.this.rechargeInfo.setValue(null);
                // The failure message is toasted unless it is empty or the code is "9011".
                if (!TextUtils.isEmpty(message) && !"9011".equals(code)) {
                    LuxToast.showShortWithoutIcon(message);
                }
                AppMethodBeat.o(2347);
            }
        };
        Flowable<ResponseResult<RechargeInfo>> flowable = BaseWalletApi.getRechargeInfo(new PayChannelRequest(type.toString(), channel));
        flowable.subscribe(subscriber);
        // The subscriber is passed to the base class's addDisposable right after subscribing.
        addDisposable(subscriber);
        AppMethodBeat.o(2383);
    }


    /**
     * Loads the channel list for a recharge type, optional channel filter and amount. It returns
     * at once for Google Play, leaving payChannelConfig as it was, which relies on rechargeInfo
     * being loaded first.
     */
    public void loadPayChannelConfig(Context context, final RechargeType type, String channel, @Nullable final String payAmount, boolean loading) {
        AppMethodBeat.i(2386);
        if (isGooglePlayChannel()) {
            LogUtil.d("Google Play 无需请求支付渠道");
            AppMethodBeat.o(2386);
            return;
        }

        ResultSubscriber<OrderPayChannelConfig> subscriber = new ResultSubscriber<OrderPayChannelConfig>() {
            @Override
            public void onSuccesses(@Nullable OrderPayChannelConfig data) {
                AppMethodBeat.i(2365);
                super.onSuccesses(data);
                handlePayChannelConfig(data);
                AppMethodBeat.o(2365);
            }

            @Override
            public void onFailure(@Nullable String code, @Nullable String message) {
                AppMethodBeat.i(2363);
                super.onFailure(code, message);
                RechargeViewModel.this.payChannelConfig.setValue(null);
                AppMethodBeat.o(2363);
            }

            @Override
            public void onError(Throwable err) {
                AppMethodBeat.i(2364);
                super.onError(err);
                RechargeViewModel.this.payChannelConfig.setValue(null);
                AppMethodBeat.o(2364);
            }

            public void handlePayChannelConfig(@Nullable OrderPayChannelConfig data) {
                AppMethodBeat.i(2362);
                RechargeViewModel.this.payChannelConfig.setValue(data);
                AppMethodBeat.o(2362);
            }
        };
        Flowable<ResponseResult<OrderPayChannelConfig>> flowable = BaseWalletApi.getPayChannelConfig(new PayChannelConfigRequest(type.toString(), channel, payAmount));
        // With loading true the request is wrapped in BXRxLoading's loading transformer bound to
        // context, so context must then be a usable UI context.
        if (loading) {
            flowable = flowable.compose(BXRxLoading.loadingTransformerWithCancelable(context, false));
        }
        flowable.subscribe(subscriber);
        addDisposable(subscriber);
        AppMethodBeat.o(2386);
    }

    /**
     * Success posts the list inside the response, or null when the response itself is null.
     */
    public void loadReminders(RechargeType type) {
        AppMethodBeat.i(2388);
        ResultSubscriber<RechargeReminders> subscriber = new ResultSubscriber<RechargeReminders>() {
            @Override
            public void onSuccesses(@Nullable RechargeReminders data) {
                AppMethodBeat.i(2373);
                super.onSuccesses(data);
                handleReminders(data);
                AppMethodBeat.o(2373);
            }

            @Override
            public void onFailure(@Nullable String code, @Nullable String message) {
                AppMethodBeat.i(2371);
                super.onFailure(code, message);
                reminders.setValue(null);
                AppMethodBeat.o(2371);
            }

            @Override
            public void onError(Throwable err) {
                AppMethodBeat.i(2372);
                super.onError(err);
                reminders.setValue(null);
                AppMethodBeat.o(2372);
            }

            public void handleReminders(@Nullable RechargeReminders data) {
                AppMethodBeat.i(2370);
                reminders.setValue(data != null ? data.getList() : null);
                AppMethodBeat.o(2370);
            }
        };
        Flowable<ResponseResult<RechargeReminders>> flowable = BaseWalletApi.getRechargeReminders(new PayChannelRequest(type.toString()));
        flowable.subscribe(subscriber);
        addDisposable(subscriber);
        AppMethodBeat.o(2388);
    }

    /**
     * Loads the recharge agreement into sla; any failure or error posts null.
     */
    public void loadRechargeSla(RechargeType type) {
        AppMethodBeat.i(2384);
        ResultSubscriber<RechargeSLA> subscriber = new ResultSubscriber<RechargeSLA>() {
            @Override
            public void onSuccesses(@Nullable RechargeSLA data) {
                AppMethodBeat.i(2358);
                super.onSuccesses(data);
                handleSla(data);
                AppMethodBeat.o(2358);
            }

            @Override
            public void onFailure(@Nullable String code, @Nullable String message) {
                AppMethodBeat.i(2356);
                super.onFailure(code, message);
                sla.setValue(null);
                AppMethodBeat.o(2356);
            }

            @Override
            public void onError(Throwable err) {
                AppMethodBeat.i(2357);
                super.onError(err);
                sla.setValue(null);
                AppMethodBeat.o(2357);
            }

            public void handleSla(@Nullable RechargeSLA data) {
                AppMethodBeat.i(2354);
                sla.setValue(data);
                AppMethodBeat.o(2354);
            }
        };
        Flowable<ResponseResult<RechargeSLA>> flowable = BaseWalletApi.getRechargeSla(new PayChannelRequest(type.toString()));
        flowable.subscribe(subscriber);
        addDisposable(subscriber);
        AppMethodBeat.o(2384);
    }

    /**
     * Builds the post-success payload from pendingRequest: an empty first argument, then channel,
     * product id, amount, other-pay flag and recharged show number. Without a pending order it
     * returns a default-constructed request.
     */
    public RechargePostSuccessRequest buildPostSuccessRequest() {
        AppMethodBeat.i(2390);
        if (pendingRequest == null) {
            RechargePostSuccessRequest request = new RechargePostSuccessRequest();
            AppMethodBeat.o(2390);
            return request;
        } else {
            RechargePostSuccessRequest request = new RechargePostSuccessRequest("", pendingRequest.getPayChannel(), pendingRequest.getProductId(), pendingRequest.getPayAmount(), pendingRequest.isOtherPay(), pendingRequest.getRechargedShowNo());
            AppMethodBeat.o(2390);
            return request;
        }
    }

    /**
     * Hands a submitted order to the pay SDK and maps the SDK callback to payStatus and a
     * trackPayResult event: success "0", failure "1", cancel "2". response must be non-null;
     * performRecharge only calls this with a non-null response.
     */
    public final void payWithSdk(Activity activity, final RechargeType type, final String channel, final String payAmount, RechargeResponse response, final String typeafter, final String scene) {
        AppMethodBeat.i(2393);
        PayRequestModel payRequestModel = response.convert2PayRequestModel(channel);
        // For QQ the response's prepay data gets WalletConstants.qqWalletTag as its callback
        // scheme; skipped when the response has no QQ prepay data.
        if (TextUtils.equals(channel, "QQ") && response.getQqPayPrepay() != null) {
            response.getQqPayPrepay().callbackScheme = WalletConstants.qqWalletTag;
        }
        BxPayManager.getInstance().launchPay(activity, payRequestModel, new IPayResultListener() {
            @Override
            public void onPayCancel() {
                AppMethodBeat.i(2334);
                payStatus.setValue("2");
                trackPayResult(type, channel, "2", "", payAmount, typeafter, scene);
                AppMethodBeat.o(2334);
            }

            @Override
            public void onPaySuccess() {
                AppMethodBeat.i(2330);
                payStatus.setValue("0");
                trackPayResult(type, channel, "0", "", payAmount, typeafter, scene);
                AppMethodBeat.o(2330);
            }

            @Override
            public void onPayFailure() {
                AppMethodBeat.i(2332);
                payStatus.setValue("1");
                trackPayResult(type, channel, "1", "", payAmount, typeafter, scene);
                AppMethodBeat.o(2332);
            }
        });
        AppMethodBeat.o(2393);
    }

    /**
     * Google Play pre-check: asks the server to validate price and product, and on a pass starts
     * the billing purchase flow with the returned recharge number. It returns silently unless an
     * item with a product id is selected, because getPrice(null) is "" when nothing is selected.
     */
    public void checkRecharge(final Activity activity) {
        AppMethodBeat.i(2385);
        if (TextUtils.isEmpty(getSelectedProductId()) || TextUtils.isEmpty(getPrice(null))) {
            AppMethodBeat.o(2385);
            return;
        }
        ResultSubscriber<RechargeCheckResult> subscriber = new ResultSubscriber<RechargeCheckResult>() {
            @Override
            public void onSuccesses(@Nullable RechargeCheckResult data) {
                AppMethodBeat.i(2361);
                super.onSuccesses(data);
                handleCheckResult(data);
                AppMethodBeat.o(2361);
            }

            @Override
            public void onFailure(@Nullable String code, @Nullable String message) {
                AppMethodBeat.i(2360);
                super.onFailure(code, message);
                // Only the message is toasted here; unlike other requests there is no "9011"
                // exception and no LiveData is changed.
                if (!TextUtils.isEmpty(message)) {
                    LuxToast.showShortWithoutIcon(message);
                }
                AppMethodBeat.o(2360);
            }

            public void handleCheckResult(@Nullable RechargeCheckResult result) {
                AppMethodBeat.i(2359);
                if (result == null) {
                    AppMethodBeat.o(2359);
                    return;
                }
                // A failed validation shows the server tips and stops.
                if (!result.getPassValidation()) {
                    LuxToast.showShortWithoutIcon(result.getTips());
                    AppMethodBeat.o(2359);
                } else {
                    if (googleBillingViewModel != null) {
                        // Without SkuDetails no purchase starts and no message is shown.
                        if (getSelectedSkuDetails() != null) {
                            googleBillingViewModel.launchPurchaseFlow(activity, getSelectedSkuDetails(), result.getRechargeNo());
                        }
                    } else {
                        LogUtil.d("GoogleBillingViewModel = null ！！！");
                    }
                    AppMethodBeat.o(2359);
                }
            }
        };
        // Shows a loading indicator over activity while the server validates.
        Flowable<ResponseResult<RechargeCheckResult>> flowable = BaseWalletApi.checkRecharge(new RechargeCheckRequest(getPrice(null), getSelectedProductId())).compose(BXRxLoading.loadingTransformerWithCancelable(activity, false));
        flowable.subscribe(subscriber);
        addDisposable(subscriber);
        AppMethodBeat.o(2385);
    }

    /**
     * Recharge for the current user: otherPay false and an empty show number.
     */
    public void recharge(Activity activity, String payChannel, RechargeType type, @Nullable String productId, @Nullable String payAmount, String typeafter, String scene) {
        AppMethodBeat.i(2389);
        performRecharge(activity, payChannel, type, productId, payAmount, typeafter, scene, false, "");
        AppMethodBeat.o(2389);
    }

    /**
     * Submits a recharge order. QQ without a ready wallet and WEIXIN_SERVICE are handled locally
     * and return early; other channels submit to the server, after which BALANCE finishes from the
     * response state while SDK channels go to payWithSdk. When otherPay is true, yppNo names the
     * account being recharged.
     */
    public void performRecharge(final Activity activity, final String payChannel, final RechargeType type, @Nullable String productId, @Nullable String payAmount, final String typeafter, final String scene, boolean otherPay, String yppNo) {
        AppMethodBeat.i(2391);
        // QQ without a ready QQ wallet shows a dialog, only when activity is a FragmentActivity,
        // and submits nothing.
        if (TextUtils.equals(payChannel, "QQ") &&
                !BxPayManager.getInstance().isQQWalletReady(activity, WalletConstants.qqAppId)) {
            if (activity instanceof FragmentActivity) {
                QQWalletRechargeDisableDialog.newInstance().showFragment(((FragmentActivity) activity).getSupportFragmentManager());
            }
            AppMethodBeat.o(2391);
            return;
        }
        // WEIXIN_SERVICE opens a mini program instead of submitting, using the user name and path
        // from the matching channel; without loaded channel config the call does nothing. The show
        // number is yppNo for other-pay, else the current user's.
        if (TextUtils.equals(payChannel, "WEIXIN_SERVICE")) {
            String showNo = otherPay ? yppNo : UserManager.getInstance().getYppNo();
            WalletPayChannel channel = findChannel("WEIXIN_SERVICE");
            if (channel == null) {
                AppMethodBeat.o(2391);
                return;
            }
            MiniProgramUtils.launchMiniProgram(payAmount, type, showNo, channel.getUserName(), channel.getPath());
            AppMethodBeat.o(2391);
            return;
        }

        // 埋点：点击充值
        trackRechargeClick(type, "0", "", "", payChannel, payAmount, typeafter, scene);

        // Either productId or payAmount may be null, depending on whether a listed item or a
        // custom amount is paid.
        final RechargeRequest request = new RechargeRequest(payChannel, type.toString(), productId, payAmount);
        // The other-pay flag is sent as the string "OTHER_PAY" or "NOT_OTHER_PAY"; the show number
        // is only set for other-pay.
        request.setOtherPay(otherPay ? "OTHER_PAY" : "NOT_OTHER_PAY");
        request.setScene(this.scene);
        if (otherPay) {
            request.setRechargedShowNo(yppNo);
        }

        // Stored before the submit so buildPostSuccessRequest sees this order even while the
        // submit is in flight.
        pendingRequest = request;

        Flowable<ResponseResult<RechargeResponse>> flowable = BaseWalletApi.submitRecharge(request).compose(BXRxLoading.loadingTransformerWithCancelable(activity, false));

        ResultSubscriber<RechargeResponse> subscriber = new ResultSubscriber<RechargeResponse>() {
            @Override
            public void onSuccesses(RechargeResponse data) {
                AppMethodBeat.i(2377);
                super.onSuccesses(data);
                handResponse(data);
                AppMethodBeat.o(2377);
            }

            @Override
            public void onFailure(@Nullable String code, @Nullable String message) {
                AppMethodBeat.i(2375);
                super.onFailure(code, message);
                returnMoney = "";
                // Reports failure to observers; the toast below follows the same "9011" rule as
                // loadRechargeInfoFor.
                payStatus.setValue("1");
                if (!TextUtils.isEmpty(message) && !"9011".equals(code)) {
                    LuxToast.showShortWithoutIcon(message);
                }
                // 埋点：支付完成
                trackRechargeClick(type, "2", "", message, payChannel, payAmount, typeafter, scene);
                AppMethodBeat.o(2375);
            }

            @Override
            public void onError(Throwable err) {
                AppMethodBeat.i(2376);
                super.onError(err);
                returnMoney = "";
                // A network or parse error is reported the same way, with the throwable's message
                // as the failure reason.
                payStatus.setValue("1");
                // 埋点：支付完成
                trackRechargeClick(type, "2", "", err.getMessage(), payChannel, payAmount, typeafter, scene);
                AppMethodBeat.o(2376);
            }

            // BALANCE pays on the server, so success depends only on the response state equalling
            // COMPLETE; a non-null response with any other state still gives "1". Other channels
            // need a non-null response to launch the SDK, and a null one ends as failure without a
            // tracking event.
            public void handResponse(RechargeResponse data) {
                AppMethodBeat.i(2374);
                rechargeResponse.setValue(data);
                returnMoney = data != null ? data.getReturnMoney() : "";
                // 交给渠道处理支付
                if (TextUtils.equals(payChannel, "BALANCE")) {

                    // 埋点：支付完成
                    trackRechargeClick(type, "2", "", "", payChannel, payAmount, typeafter, scene);
                    if (data != null && TextUtils.equals(data.getState(), RechargeResponse.PayStatus.COMPLETE.toString())) {
                        payStatus.setValue("0");
                    } else {
                        payStatus.setValue("1");
                    }
                } else if (data == null) {
                    payStatus.setValue("1");
                } else {
                    // 埋点：唤起支付
                    trackRechargeClick(type, "1", "", "", payChannel, payAmount, typeafter, scene);
                    payWithSdk(activity, type, payChannel, payAmount, data, typeafter, scene);
                }
                AppMethodBeat.o(2374);
            }
        };
        flowable.subscribe(subscriber);
        addDisposable(subscriber);
        AppMethodBeat.o(2391);
    }

    /**
     * A successful payment ("0") refreshes account info even when tracking is skipped; the event
     * is sent only when both typeafter and bussiness_type are non-empty, with typeafter passed as
     * the first tracking argument.
     */
    public void trackPayResult(RechargeType type, String payChannel, String payStatus, String failReason, String payAmount, String typeafter, String bussiness_type) {
        AppMethodBeat.i(2410);
        if ("0".equals(payStatus)) {
            UserAccountHelper.getInstance().refreshAccountInfo();
        }
        if (TextUtils.isEmpty(typeafter) || TextUtils.isEmpty(bussiness_type)) {
            AppMethodBeat.o(2410);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pay_channel", payChannel);
        params.put("currency", getCurrency(type));
        params.put("business_type", bussiness_type);
        params.put("pay_money", payAmount);
        params.put("pay_status", payStatus);
        params.put("rechargefail_reason", failReason);
        AliyunAnalyticUtils.trackEventWithProps(typeafter, "ElementId-C354BFC8", params);
        AppMethodBeat.o(2410);
    }

    /**
     * Skipped entirely when either typeafter or bussiness_type is empty; the call sites here
     * always pass "" as payMsgcode.
     */
    public void trackRechargeClick(RechargeType type, String payScene, String payMsgcode, String payFailReason, String payChannel, String payAmount, String typeafter, String bussiness_type) {
        AppMethodBeat.i(2405);
        if (TextUtils.isEmpty(typeafter) || TextUtils.isEmpty(bussiness_type)) {
            AppMethodBeat.o(2405);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pay_scene", payScene);
        params.put("pay_msgcode", payMsgcode);
        params.put("payfail_reason", payFailReason);
        params.put("pay_channel", payChannel);
        params.put("currency", getCurrency(type));
        params.put("bussiness_type", bussiness_type);
        params.put("pay_money", payAmount);
        AliyunAnalyticUtils.trackEventWithProps(typeafter, "event_clickRechargeMoney", params);
        AppMethodBeat.o(2405);
    }

    /**
     * Maps the three recharge types to analytics currency names; any other type, including null,
     * yields "".
     */
    public final String getCurrency(RechargeType type) {
        String result = "";
        if (type == RechargeType.BALANCE_RECHARGE) {
            result = "BALANCE";
        } else if (type == RechargeType.DIAMOND_RECHARGE) {
            result = "DIAMOND";
        } else if (type == RechargeType.STAR_DIAMOND_RECHARGE) {
            result = "STAR_DIAMOND";
        }
        return result;
    }

    /**
     * Posts account info into viewModel.accountInfo, null on failure or error; viewModel must be
     * assigned before callbacks arrive, since each callback dereferences it.
     */
    public static class AccountInfoSubscriber extends ResultSubscriber<RechargeAccountInfo> {
        public RechargeViewModel viewModel;

        @Override
        public void onSuccesses(@Nullable RechargeAccountInfo data) {
            AppMethodBeat.i(2327);
            super.onSuccesses(data);
            handleAccountInfo(data);
            AppMethodBeat.o(2327);
        }

        @Override
        public void onFailure(@Nullable String code, @Nullable String message) {
            AppMethodBeat.i(2324);
            super.onFailure(code, message);
            viewModel.accountInfo.setValue(null);
            AppMethodBeat.o(2324);
        }

        @Override
        public void onError(Throwable err) {
            AppMethodBeat.i(2325);
            super.onError(err);
            viewModel.accountInfo.setValue(null);
            AppMethodBeat.o(2325);
        }

        public void handleAccountInfo(@Nullable RechargeAccountInfo data) {
            AppMethodBeat.i(2323);
            viewModel.accountInfo.setValue(data);
            AppMethodBeat.o(2323);
        }
    }

    /**
     * Only success is handled: a failure or error leaves banners unchanged, unlike the other
     * subscribers. viewModel must be assigned before use.
     */
    public static class BannersSubscriber extends ResultSubscriber<List<RechargeBanner>> {
        public RechargeViewModel viewModel;

        @Override
        public void onSuccesses(@Nullable List<RechargeBanner> data) {
            AppMethodBeat.i(2344);
            super.onSuccesses(data);
            handleBanners(data);
            AppMethodBeat.o(2344);
        }

        public void handleBanners(@Nullable List<RechargeBanner> data) {
            AppMethodBeat.i(2342);
            viewModel.banners.setValue(data);
            AppMethodBeat.o(2342);
        }
    }

    /**
     * Makes the same writes as the inline subscriber in loadPayChannelConfig, for code that
     * subscribes its own channel request; viewModel must be assigned before use.
     */
    public static class PayChannelConfigSubscriber extends ResultSubscriber<OrderPayChannelConfig> {
        public RechargeViewModel viewModel;

        @Override
        public void onSuccesses(@Nullable OrderPayChannelConfig data) {
            AppMethodBeat.i(2369);
            super.onSuccesses(data);
            handlePayChannelConfig(data);
            AppMethodBeat.o(2369);
        }

        @Override
        public void onFailure(@Nullable String code, @Nullable String message) {
            AppMethodBeat.i(2367);
            super.onFailure(code, message);
            viewModel.payChannelConfig.setValue(null);
            AppMethodBeat.o(2367);
        }

        @Override
        public void onError(Throwable err) {
            AppMethodBeat.i(2368);
            super.onError(err);
            viewModel.payChannelConfig.setValue(null);
            AppMethodBeat.o(2368);
        }

        public void handlePayChannelConfig(@Nullable OrderPayChannelConfig data) {
            AppMethodBeat.i(2366);
            viewModel.payChannelConfig.setValue(data);
            AppMethodBeat.o(2366);
        }
    }

    /**
     * Posts user info into viewModel.userInfo, built by copying the response's nickname and avatar
     * with this subscriber's userId; a failure posts null and toasts a non-empty message.
     */
    public static class UserInfoSubscriber extends ResultSubscriber<UserNickAndAvatarResponse> {
        public String userId;
        public RechargeViewModel viewModel;

        @Override
        public void onSuccesses(@Nullable UserNickAndAvatarResponse data) {
            AppMethodBeat.i(2341);
            super.onSuccesses(data);
            handleUserInfo(data);
            AppMethodBeat.o(2341);
        }

        @Override
        public void onFailure(@Nullable String code, @Nullable String message) {
            AppMethodBeat.i(2339);
            super.onFailure(code, message);
            viewModel.userInfo.setValue(null);
            if (!TextUtils.isEmpty(message)) {
                LuxToast.showShortWithoutIcon(message);
            }
            AppMethodBeat.o(2339);
        }

        @Override
        public void onError(Throwable err) {
            AppMethodBeat.i(2340);
            super.onError(err);
            viewModel.userInfo.setValue(null);
            AppMethodBeat.o(2340);
        }

        public void handleUserInfo(@Nullable UserNickAndAvatarResponse data) {
            AppMethodBeat.i(2337);
            if (data != null) {
                // The copy carries userId from this subscriber rather than from the response.
                UserNickAndAvatarResponse newInfo = data.copy(data.getNickname(), data.getAvatar(),  userId);
                viewModel.userInfo.setValue(newInfo);

            } else {
                viewModel.userInfo.setValue(null);
            }
            AppMethodBeat.o(2337);
        }
    }
}
