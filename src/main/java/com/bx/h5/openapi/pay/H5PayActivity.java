/*
 * Pays for an order identified by payId. The screen loads the order's pay message, shows the
 * product detail and amount, then loads the pay channels allowed for that amount and lets the user
 * pick one and press pay. Pressing pay asks H5PayViewModel to create the payment; a BALANCE
 * response is judged at once, and other channels go to BxPayManager, whose listener, the
 * onPayResult callback, or WXPayCodeEvent and QQWalletPayEvent on EventBus end the screen. Apart
 * from the early finish when payId is empty, each way out goes through finishWithStatus. All view
 * updates are driven by LiveData from H5PayViewModel and RechargeViewModel.
 */
package com.bx.h5.openapi.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.basewallet.WalletConstants;
import com.bx.basewallet.model.OrderPayChannelConfig;
import com.bx.basewallet.model.RechargeSLA;
import com.bx.basewallet.model.RechargeType;
import com.bx.basewallet.model.WalletPayChannel;
import com.bx.basewallet.recharge.QQWalletRechargeDisableDialog;
import com.bx.basewallet.recharge.RechargeViewModel;
import com.bx.h5.R;
import com.bx.h5.openapi.net.PayMessageMo;
import com.bx.h5.openapi.net.PayResultMo;
import com.bx.jrich.JRichTextView;
import com.bx.jrich.model.ButterflyContentInfo;
import com.bx.jrich.model.ButterflyStyleInfo;
import com.bx.jrich.model.ButterflyTextInfo;
import com.bx.repository.model.wechat.WXPayCodeEvent;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.elralix.pay.BxPayManager;
import com.elralix.pay.PayManager;
import com.elralix.pay.entity.PayRequestModel;
import com.elralix.pay.event.QQWalletPayEvent;
import com.elralix.pay.listener.BaseSimpleListener;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.lux.widget.toast.LuxToast;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/pay/webGame")
public class H5PayActivity extends BaseAppCompatActivity implements PayManager.OnPayResult {

    public ImageView closeIcon;
    public RecyclerView recyclerView;
    public TextView productDetailView;
    public JRichTextView richTextView;
    public TextView payButton;

    /**
     * Holds the WalletPayChannel items, whose selected flag is toggled by onChannelSelected and
     * applyOrderConfig.
     */
    public SimplePayChannelAdapter channelAdapter;

    public H5PayViewModel payViewModel;
    public RechargeViewModel rechargeViewModel;

    /**
     * Adapter position of the row currently marked selected, or -1 when none is; it is kept in
     * step with that item's selected flag so the old row can be cleared on the next pick.
     */
    public int selectedChannelIndex = -1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_h5_pay;
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    public void initView() {
        AppMethodBeat.i(5192);
        super.initView();
        closeIcon = findViewById(R.id.iv_close);
        recyclerView = findViewById(R.id.rv_pay_channel);
        productDetailView = findViewById(R.id.tv_product_detail);
        richTextView = findViewById(R.id.tv_recharge_sla);
        payButton = findViewById(R.id.tv_pay);

        closeIcon.setOnClickListener(this::onCloseClick);
        // The pay button sends a pay request through retryPay, which reuses the stored payId and
        // whichever channel is currently chosen.
        payButton.setOnClickListener(this::onRetryClick);
        AppMethodBeat.o(5192);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(5190);
        super.onCreate(savedInstanceState);
        // Registration comes before the early-return check below, so the unregister in onDestroy
        // always has a matching registration, even when the screen finishes at once.
        EventBus.getDefault().register(this);
        payViewModel = ViewModelProviders.of(this).get(H5PayViewModel.class);
        rechargeViewModel = ViewModelProviders.of(this).get(RechargeViewModel.class);
        payViewModel.initFromBundle(getIntent().getExtras());
        // Without a payId no request can be made, so the screen finishes before any adapter or
        // observer is set up, and setResult is never called.
        if (TextUtils.isEmpty(payViewModel.getPayId())) {
            finish();
            AppMethodBeat.o(5190);
            return;
        }

        // A zero change duration makes notifyItemChanged redraw a row at once when its selected
        // flag flips, with no cross-fade.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        channelAdapter = new SimplePayChannelAdapter();
        recyclerView.setAdapter(channelAdapter);
        channelAdapter.setOnItemClickListener(this::onChannelSelected);

        // Observers are attached first. Then the pay message load starts, and its result later
        // triggers the channel-config load.
        observeViewModel();
        payViewModel.requestPayMessage(this);
        // The SLA load does not depend on the order, so it starts right away with the GAME
        // recharge type, the same type used for the channel config.
        rechargeViewModel.loadRechargeSla(RechargeType.GAME);
        AppMethodBeat.o(5190);
    }


    @Override
    public void onDestroy() {
        AppMethodBeat.i(5196);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // BxPayManager is released here, after launchPay may have used it with this activity.
        BxPayManager.getInstance().release();
        AppMethodBeat.o(5196);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(5194);
        super.onPause();
        // Passing 0, 0 suppresses the window transition animation for the pending switch, such as
        // the one that follows finish.
        overridePendingTransition(0, 0);
        AppMethodBeat.o(5194);
    }

    private void onCloseClick(View v) {
        AppMethodBeat.i(5215);
        // Closing counts as an unsuccessful payment, so status false is returned.
        finishWithStatus(false);
        AppMethodBeat.o(5215);
    }

    private void onRetryClick(View v) {
        AppMethodBeat.i(5214);
        payViewModel.retryPay();
        AppMethodBeat.o(5214);
    }

    private void onChannelSelected(BaseQuickAdapter adapter, View view, int position) {
        AppMethodBeat.i(5216);
        // The range check skips a stale index after setNewData has replaced the list with a
        // shorter one; for example, index 3 with a new list of two items is ignored rather than
        // read.
        if (selectedChannelIndex != -1 && selectedChannelIndex < channelAdapter.getData().size()) {
            WalletPayChannel oldChannel = (WalletPayChannel) channelAdapter.getData().get(selectedChannelIndex);
            oldChannel.setSelected(false);
            channelAdapter.notifyItemChanged(selectedChannelIndex);
        }
        WalletPayChannel channel = (WalletPayChannel) channelAdapter.getData().get(position);
        channel.setSelected(true);
        // The view model keeps only the channel code. The row's flag and selectedChannelIndex hold
        // the visual selection.
        payViewModel.setPayChannel(channel.getPayChannel());
        channelAdapter.notifyItemChanged(position);
        selectedChannelIndex = position;
        AppMethodBeat.o(5216);
    }

    /**
     * 富文本链接点击，有链接时通过路由跳转
     */
    public static void openLink(String text, String link) {
        AppMethodBeat.i(5213);
        // Empty links are ignored, and any other link is opened as an ARouter path; the text
        // argument plays no part.
        if (!TextUtils.isEmpty(link)) {
            ARouter.getInstance().build(link).navigation();
        }
        AppMethodBeat.o(5213);
    }

    /**
     * Wires four LiveData streams to the view. The pay message feeds the product info and the
     * channel-config load, the pay response goes to handlePayResult, the channel config goes to
     * applyOrderConfig, and the SLA drives the rich text line. Each observer is bound to this
     * activity's lifecycle.
     */
    public final void observeViewModel() {
        AppMethodBeat.i(5197);
        payViewModel.getPayMessageData().observe(this, new Observer<PayMessageMo>() {
            @Override
            public void onChanged(@Nullable PayMessageMo payMessageMo) {
                AppMethodBeat.i(5177);
                handleMessage(payMessageMo);
                AppMethodBeat.o(5177);
            }

            public void handleMessage(@Nullable PayMessageMo payMessageMo) {
                AppMethodBeat.i(5176);
                // Null is posted when the message request fails, and in that case the screen stays
                // without product info or channels.
                if (payMessageMo != null) {
                    showProductInfo(payMessageMo);
                    // The channel config depends on the order amount, so it is loaded only after
                    // the message arrives. payAmount is passed as text, so 12.5 becomes "12.5" and
                    // 12 becomes "12.0".
                    getRechargeViewModel(H5PayActivity.this).loadPayChannelConfig(H5PayActivity.this, RechargeType.GAME, String.valueOf(payMessageMo.payAmount), getPayViewModel(H5PayActivity.this).getPayId(), true);
                }
                AppMethodBeat.o(5176);
            }
        });
        payViewModel.getPayResultData().observe(this, new Observer<PayResultMo>() {
            @Override
            public void onChanged(@Nullable PayResultMo payResultMo) {
                AppMethodBeat.i(5179);
                handleResult(payResultMo);
                AppMethodBeat.o(5179);
            }

            public void handleResult(@Nullable PayResultMo payResultMo) {
                AppMethodBeat.i(5178);
                // Null marks a failed pay request. Nothing happens, and the user can press pay
                // again.
                if (payResultMo != null) {
                    handlePayResult(payResultMo);
                }
                AppMethodBeat.o(5178);
            }
        });

        rechargeViewModel.getPayChannelConfigLiveData().observe(this, new Observer<OrderPayChannelConfig>() {
            @Override
            public void onChanged(@Nullable OrderPayChannelConfig orderPayChannelConfig) {
                AppMethodBeat.i(5181);
                handleConfig(orderPayChannelConfig);
                AppMethodBeat.o(5181);
            }

            public void handleConfig(@Nullable OrderPayChannelConfig orderPayChannelConfig) {
                AppMethodBeat.i(5180);
                if (orderPayChannelConfig != null) {
                    applyChannelConfig(H5PayActivity.this, orderPayChannelConfig);
                }
                AppMethodBeat.o(5180);
            }
        });

        rechargeViewModel.getSlaLiveData().observe(this, new Observer<RechargeSLA>() {
            @Override
            public void onChanged(@Nullable RechargeSLA rechargeSLA) {
                AppMethodBeat.i(5183);
                handleSla(rechargeSLA);
                AppMethodBeat.o(5183);
            }

            public void handleSla(@Nullable RechargeSLA rechargeSLA) {
                AppMethodBeat.i(5182);
                // The SLA line is hidden unless a title exists, because the title is the clickable
                // segment of the text.
                if (rechargeSLA == null || TextUtils.isEmpty(rechargeSLA.getTitle())) {
                    getRichTextView(H5PayActivity.this).setVisibility(View.GONE);
                } else {
                    getRichTextView(H5PayActivity.this).setVisibility(View.VISIBLE);
                    showSla(H5PayActivity.this, rechargeSLA);
                }
                AppMethodBeat.o(5182);
            }
        });
        AppMethodBeat.o(5197);
    }

    @Override
    public void onPayResult(String format, String state) {
        AppMethodBeat.i(5212);
        // Only the exact state string "9000" counts as success. Any other value, including null,
        // is a failure, and the screen closes with a toast in both cases.
        boolean paySuccess = "9000".equals(state);
        showResultAndFinish(paySuccess, true);
        AppMethodBeat.o(5212);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayEvent(WXPayCodeEvent event) {
        AppMethodBeat.i(5208);
        // Events that arrive while the screen is already finishing are ignored, so a payment that
        // has already ended here cannot set the result again.
        if (event == null || isFinishing()) {
            AppMethodBeat.o(5208);
            return;
        }
        // A pay code of 0 is success and any other code is failure; unlike showResultAndFinish, no
        // toast is shown.
        finishWithStatus(event.getPayCode() == 0);
        AppMethodBeat.o(5208);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQQWalletPayResultEvent(QQWalletPayEvent event) {
        AppMethodBeat.i(5207);
        if (event == null || isFinishing()) {
            AppMethodBeat.o(5207);
            return;
        }
        // A stateCode of 1 is success and any other value is failure, again with no toast.
        finishWithStatus(event.stateCode == 1);
        AppMethodBeat.o(5207);
    }

    /**
     * Handles the server's pay response. With no channel or no response, it only shows a toast and
     * the screen stays open. For BALANCE, the server state decides at once, and only "PAID" counts
     * as success. Any other channel needs an external payment step through launchPay.
     */
    public void handlePayResult(PayResultMo payResultMo) {
        AppMethodBeat.i(5205);
        String payChannel = payViewModel.getPayChannel();
        if (TextUtils.isEmpty(payChannel) || payResultMo == null) {
            LuxToast.showShortWithoutIcon("没有选择支付方式");
            AppMethodBeat.o(5205);
            return;
        }

        if (TextUtils.equals(payChannel, "BALANCE")) {
            boolean success = TextUtils.equals(payResultMo.state, "PAID");
            showResultAndFinish(success, true);
            AppMethodBeat.o(5205);
            return;
        }

        launchPay(payResultMo, payChannel);
        AppMethodBeat.o(5205);
    }

    public final void launchPay(PayResultMo payResultMo, String payChannel) {
        AppMethodBeat.i(5206);
        // A QQ channel needs the QQ wallet to be ready for the configured app id. Otherwise a
        // dialog is shown, no payment starts, and the screen stays open.
        if (TextUtils.equals("QQ", payChannel) &&
                !BxPayManager.getInstance().isQQWalletReady(this, WalletConstants.qqAppId)) {
            QQWalletRechargeDisableDialog.newInstance().showFragment(getSupportFragmentManager());
            AppMethodBeat.o(5206);
            return;
        }

        // The QQ prepay item gets the wallet tag as its callback scheme before it is put into the
        // request; it is left alone when absent.
        if (payResultMo.qqPayPrepay != null) {
            payResultMo.qqPayPrepay.callbackScheme = WalletConstants.qqWalletTag;
        }

        // Every prepay field from the response is copied whatever channel was picked, together
        // with the order number, the channel and the payId.
        PayRequestModel.Builder payRequestBuilder = new PayRequestModel.Builder()
                .setAlipayPrepay(payResultMo.alipayPrepay)
                .setWeixinPrepay(payResultMo.weixinPrepay)
                .setUnionPrepay(payResultMo.unionPayPrepay)
                .setOrderNo(payResultMo.orderNo)
                .setQQWalletPayItem(payResultMo.qqPayPrepay)
                .setPayChannel(payChannel)
                .setPayId(payViewModel.getPayId())
                .setOrder(true);
        PayRequestModel payRequestModel = payRequestBuilder.build();
        // Success, failure and cancel all end the screen with a toast, and cancel is reported as a
        // failure.
        BxPayManager.getInstance().launchPay(this, payRequestModel, new BaseSimpleListener() {
            @Override
            public void onPayFailure() {
                AppMethodBeat.i(5185);
                showPayResult(H5PayActivity.this, false, true);
                AppMethodBeat.o(5185);
            }

            @Override
            public void onPaySuccess() {
                AppMethodBeat.i(5184);
                showPayResult(H5PayActivity.this, true, true);
                AppMethodBeat.o(5184);
            }

            @Override
            public void onPayCancel() {
                AppMethodBeat.i(5186);
                showPayResult(H5PayActivity.this, false, true);
                AppMethodBeat.o(5186);
            }
        });
        AppMethodBeat.o(5206);
    }

    /**
     * RESULT_OK is returned for both outcomes, so callers must read the boolean "status" extra to
     * tell success from failure.
     */
    public final void finishWithStatus(boolean success) {
        AppMethodBeat.i(5209);
        Intent result = new Intent();
        result.putExtra("status", success);
        setResult(Activity.RESULT_OK, result);
        finish();
        AppMethodBeat.o(5209);
    }

    public final void showResultAndFinish(boolean success, boolean showToast) {
        AppMethodBeat.i(5210);
        // The flag only controls the toast; finishWithStatus runs either way.
        if (showToast) {
            LuxToast.showShortWithoutIcon(success ? "支付成功" : "支付失败");
        }
        finishWithStatus(success);
        AppMethodBeat.o(5210);
    }

    /**
     * When the config is disabled, the pay button is turned off and shows the server message, and
     * the channel list is left as it was. When it is enabled, the first enabled channel is
     * preselected and stored as payChannel, then the whole list is shown; for example, [disabled,
     * enabled, enabled] selects index 1. If no channel is enabled, none is selected and payChannel
     * keeps its previous value.
     */
    public final void applyOrderConfig(OrderPayChannelConfig config) {
        AppMethodBeat.i(5201);
        payButton.setEnabled(config.getEnable());
        if (config.getEnable()) {
            if (config.getChannels().size() > 0) {
                for (int i = 0; i < config.getChannels().size(); i++) {
                    WalletPayChannel channel = config.getChannels().get(i);
                    if (channel.getEnable()) {
                        channel.setSelected(true);
                        payViewModel.setPayChannel(channel.getPayChannel());
                        selectedChannelIndex = i;
                        break;
                    }
                }
            }

            // setNewData runs after the flag is set, so the first render already shows the
            // preselected row.
            channelAdapter.setNewData(config.getChannels());
        } else {
            payButton.setText(config.getMsg());
        }
        AppMethodBeat.o(5201);
    }

    /**
     * Builds the SLA line from two 12-size rich text segments, a grey prefix and a blue segment
     * with the SLA title whose link action is the SLA url. Gson serialises these into the JSON
     * string that setRichText receives, and clicks are routed through openLink.
     */
    public final void showSlaText(RechargeSLA sla) {
        AppMethodBeat.i(5202);
        ButterflyStyleInfo styleInfo = new ButterflyStyleInfo();
        ArrayList<ButterflyContentInfo> list = new ArrayList();
        ButterflyTextInfo slaTextInfo = new ButterflyTextInfo();
        slaTextInfo.text = getString(R.string.recharge_sla_prefix);
        slaTextInfo.textsize = Double.valueOf(12);
        slaTextInfo.textcolor = "#999999";
        list.add(slaTextInfo);
        ButterflyTextInfo linkTextInfo = new ButterflyTextInfo();
        linkTextInfo.text = sla.getTitle();
        linkTextInfo.textcolor = "#1D9AFF";
        linkTextInfo.textsize = Double.valueOf(12);
        linkTextInfo.linkaction = sla.getUrl();
        linkTextInfo.underline = false;
        list.add(linkTextInfo);
        styleInfo.richtextlist = list;
        richTextView.setRichText(new Gson().toJson(styleInfo));
        richTextView.setOnTextClickListener(new JRichTextView.OnTextClickListener() {
            @Override
            public void onTextClick(String url, String action) {
                // The click's action is handed to openLink as the link to open.
                openLink(url, action);
            }
        });
        AppMethodBeat.o(5202);
    }

    /**
     * 显示产品信息
     *
     * @param payMessageMo
     */
    public void showProductInfo(PayMessageMo payMessageMo) {
        AppMethodBeat.i(5199);
        // An empty product detail hides its view completely, so it takes no space.
        if (!TextUtils.isEmpty(payMessageMo.productDetail)) {
            productDetailView.setText(payMessageMo.productDetail);
            productDetailView.setVisibility(View.VISIBLE);
        } else {
            productDetailView.setVisibility(View.GONE);
        }
        double money = payMessageMo.payAmount;
        // A zero amount shows a fixed "支付0.01币" label. Otherwise %s prints the Double in its Java
        // form, so 6 gives "支付6.0币" and 6.5 gives "支付6.5币".
        if (money != 0) {
            payButton.setText(String.format("支付%s币", Double.valueOf(money)));

        } else {
            payButton.setText("支付0.01币");
        }
        payButton.setVisibility(View.VISIBLE);
        AppMethodBeat.o(5199);
    }


    @Override
    public void onBackPressed() {
        AppMethodBeat.i(5211);
        // Back counts as an unsuccessful payment, the same as the close icon.
        finishWithStatus(false);
        AppMethodBeat.o(5211);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * These static accessors and forwarders let the anonymous observers and listeners reach the
     * activity's fields and methods through an explicit instance.
     */
    public static H5PayViewModel getPayViewModel(H5PayActivity h5PayActivity) {
        return h5PayActivity.payViewModel;
    }

    public static RechargeViewModel getRechargeViewModel(H5PayActivity h5PayActivity) {
        return h5PayActivity.rechargeViewModel;
    }

    public static JRichTextView getRichTextView(H5PayActivity h5PayActivity) {
        return h5PayActivity.richTextView;
    }

    public static void applyChannelConfig(H5PayActivity h5PayActivity, OrderPayChannelConfig orderPayChannelConfig) {
        AppMethodBeat.i(5218);
        h5PayActivity.applyOrderConfig(orderPayChannelConfig);
        AppMethodBeat.o(5218);
    }

    public static void showSla(H5PayActivity h5PayActivity, RechargeSLA rechargeSLA) {
        AppMethodBeat.i(5220);
        h5PayActivity.showSlaText(rechargeSLA);
        AppMethodBeat.o(5220);
    }

    /**
     * buddy is the success flag and jres decides whether a toast is shown, as passed on to
     * showResultAndFinish.
     */
    public static void showPayResult(H5PayActivity h5PayActivity, boolean buddy, boolean jres) {
        AppMethodBeat.i(5221);
        h5PayActivity.showResultAndFinish(buddy, jres);
        AppMethodBeat.o(5221);
    }

}
