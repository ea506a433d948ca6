/*
 * Runs a bottom-sheet recharge flow: it loads products and reminders for a recharge type, lets the
 * user pick a product and a pay channel, and pays through RechargeViewModel or, for Google Play,
 * its linked GoogleBillingViewModel. Results arrive as observed LiveData and as EventBus posts
 * from WeChat, mini program and QQ wallet payments, and most success branches end in
 * handlePaySuccess. Selection lives in three places at once: the index fields, the adapters' item
 * flags and the view model's selected LiveData, so each change updates all three. onCreate must
 * set up the view models and rechargeType before bindViews runs.
 */
package com.bx.basewallet.recharge;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue.IdleHandler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.basewallet.R;
import com.bx.basewallet.api.BaseWalletApi;
import com.bx.basewallet.event.WXMiniProgramPayEvent;
import com.bx.basewallet.model.OrderPayChannelConfig;
import com.bx.basewallet.model.RechargeInfo;
import com.bx.basewallet.model.RechargeListItem;
import com.bx.basewallet.model.RechargeReminder;
import com.bx.basewallet.model.RechargeType;
import com.bx.basewallet.model.WalletPayChannel;
import com.bx.basewallet.recharge.google.GoogleBillingViewModel;
import com.bx.bxui.common.BXDialog;
import com.bx.imagepicker.imagepick.decoration.GridSpacingItemDecoration;
import com.bx.jrich.JRichTextView;
import com.bx.jrich.model.ButterflyContentInfo;
import com.bx.jrich.model.ButterflyStyleInfo;
import com.bx.jrich.model.ButterflyTextInfo;
import com.bx.repository.model.wechat.WXPayCodeEvent;
import com.bx.repository.util.UserAccountHelper;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.Gson;
import com.elralix.net.lift.ResultSubscriber;
import com.elralix.pay.PayEvent;
import com.elralix.pay.event.QQWalletPayEvent;
import com.elralix.ui.widget.dialog.BaseDialogFragment;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.configservice.ConfigService;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.utils.LuxStatusBarHelper;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.tracker.annotation.PageId;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

/**
 * A full-width dialog anchored at the bottom, whose window height is set in onStart to the screen
 * height minus the status bar.
 */
@Route(path = "/basewallet/rechargehalf")
@PageId(name = "PageId-EC3GD645")
public class WalletRechargeDialogFragment extends BaseDialogFragment {
    public static final String TAG = WalletRechargeDialogFragment.class.getSimpleName();

    public TextView payButton, tipText;
    public JRichTextView protocolText;
    public RecyclerView payChannelList;
    public PayChannelAdapter payChannelAdapter;
    public PayChannelFootView payChannelFootView;
    public ReminderAdapter reminderAdapter;
    public RechargeAdapter rechargeAdapter;
    public RechargeViewModel rechargeViewModel;
    /**
     * -1 means no product is selected. applyRechargeInfo and onRechargeItemClick set it to the
     * adapter position of the selected item, and the click handler range-checks it before clearing
     * the old flag.
     */
    public int selectedProductIndex = -1;
    /**
     * Position of the selected channel in whichever list payChannelAdapter currently shows
     * (visible or all), or -1; selectChannelTab resets it whenever the shown list changes.
     */
    public int selectedChannelIndex = -1;
    /**
     * Replaced in onCreate by the "scene" argument, which is null when the bundle lacks that key.
     * It is copied into the view model just before a non-Google recharge.
     */
    public String rechargeScene = "";
    /**
     * 充值类型
     */
    public RechargeType rechargeType = RechargeType.BALANCE_RECHARGE;
    /**
     * 控制显示的支付通道列表
     */
    public List<WalletPayChannel> enabledChannels = new ArrayList<>();
    /**
     * 与之对应的后台的全部支付通道列表
     */
    public List<WalletPayChannel> allChannels = new ArrayList<>();
    /**
     * Linked to rechargeViewModel in both directions in onCreate; it supplies the setup-failure
     * and consume results observed in observeViewModels.
     */
    public GoogleBillingViewModel googleBillingViewModel;

    /**
     * Sets an empty rechargeSource; other keys in the given bundle, such as "scene", reach
     * onCreate unchanged.
     */
    public static WalletRechargeDialogFragment newInstance(RechargeType rechargeType, Bundle bundle) {
        AppMethodBeat.i(2419);
        WalletRechargeDialogFragment fragment = newInstanceWithArgs(rechargeType, "", bundle);
        AppMethodBeat.o(2419);
        return fragment;
    }

    @Deprecated
    public static WalletRechargeDialogFragment newInstanceWithSource(RechargeType rechargeType, String rechargeSource) {
        AppMethodBeat.i(2420);
        WalletRechargeDialogFragment fragment = newInstanceWithArgs(rechargeType, rechargeSource, new Bundle());
        AppMethodBeat.o(2420);
        return fragment;
    }

    @Deprecated
    public static WalletRechargeDialogFragment newInstanceWithArgs(RechargeType rechargeType, String rechargeSource, Bundle args) {
        AppMethodBeat.i(2421);
        WalletRechargeDialogFragment fragment = new WalletRechargeDialogFragment();
        if (args == null) {
            args = new Bundle();
        }
        args.putSerializable("rechargeType", rechargeType);
        args.putSerializable("rechargeSource", rechargeSource);
        fragment.setArguments(args);
        AppMethodBeat.o(2421);
        return fragment;
    }

    @Override
    public void onStart() {
        AppMethodBeat.i(2422);
        super.onStart();
        Window window = getDialog().getWindow();
        if (window == null) {
            AppMethodBeat.o(2422);
            return;
        }
        // Turns off window animations, then sizes the dialog to the screen height minus the status
        // bar; for example, a 2400 px screen with a 96 px status bar gives 2304 px. setAttributes
        // is needed for the changed height to take effect.
        window.setWindowAnimations(0);
        window.getAttributes().height = LuxScreenUtil.getScreenHeight() - LuxStatusBarHelper.getStatusBarHeight(getContext());
        window.setAttributes(window.getAttributes());
        AppMethodBeat.o(2422);
    }

    @Override
    public int getLayoutId() {
        return R.layout.h;
    }

    @Override
    public void initData() {
        AppMethodBeat.i(2423);
        bindViews(rootView);
        AppMethodBeat.o(2423);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(2424);
        super.onCreate(savedInstanceState);
        // Without arguments the field defaults stay: an empty scene and BALANCE_RECHARGE. With
        // arguments that lack "rechargeType", getSerializable returns null and rechargeType
        // becomes null.
        if (getArguments() != null) {
            rechargeScene = getArguments().getString("scene");
            rechargeType = (RechargeType) getArguments().getSerializable("rechargeType");
            //开关打开时，星钻类型映射为对应的钻石类型
            if (ConfigService.getInstance().getBoolean("currencySwitch", true)) {
                if (rechargeType == RechargeType.STAR_DIAMOND_RECHARGE) {
                    rechargeType = RechargeType.DIAMOND_RECHARGE;
                } else if (rechargeType == RechargeType.STAR_DIAMOND_RECHARGE_FOR_OTHER) {
                    rechargeType = RechargeType.DIAMOND_RECHARGE_FOR_OTHER;
                } else if (rechargeType == RechargeType.REWARD_STAR_DIAMOND_RECHARGE) {
                    rechargeType = RechargeType.REWARD_DIAMOND_RECHARGE;
                }
            }
        }
        // Both view models are scoped to this fragment and given references to each other, so
        // Google Play checks and recharge state are shared. The EventBus registration here is
        // undone in onDestroy.
        rechargeViewModel = new ViewModelProvider(this).get(RechargeViewModel.class);
        googleBillingViewModel = new ViewModelProvider(this).get(GoogleBillingViewModel.class);
        googleBillingViewModel.setRechargeViewModel(rechargeViewModel);
        rechargeViewModel.setGoogleBillingViewModel(googleBillingViewModel);
        EventBus.getDefault().register(this);
        AppMethodBeat.o(2424);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(2425);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AppMethodBeat.o(2425);
    }

    /**
     * Buttons, lists and adapters must exist before observeViewModels, since the observers write
     * into them. Loading starts last, once the adapters and observers are in place.
     */
    public final void bindViews(View rootView) {
        AppMethodBeat.i(2426);
        rootView.findViewById(R.id.z).setOnClickListener(v -> onCloseClick(v));
        RecyclerView previewList = rootView.findViewById(R.id.r);
        payButton = rootView.findViewById(R.id.v);
        tipText = rootView.findViewById(R.id.x);
        payChannelList = rootView.findViewById(R.id.q);
        protocolText = rootView.findViewById(R.id.k);
        RecyclerView reminderList = rootView.findViewById(R.id.p);
        payButton.setOnClickListener(v -> onPayClick(v));
        // Stays disabled until a pay channel config enables it or refreshPayButton sees the Google
        // Play channel.
        payButton.setEnabled(false);
        previewList.setHasFixedSize(true);
        previewList.setNestedScrollingEnabled(false);
        // Products are shown three per row, with 6 dp vertical gaps and no horizontal gap.
        previewList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        int dividerLen = LuxScreenUtil.dp2px(6f);
        previewList.addItemDecoration(GridSpacingItemDecoration.builder().horizontalSpacing(0).verticalSpacing(dividerLen).build());
        previewList.setAdapter(rechargeAdapter = new RechargeAdapter(rechargeType));
        rechargeAdapter.setOnItemClickListener((adapter, view, position) -> onRechargeItemClick(adapter, view, position));

        payChannelList.setHasFixedSize(true);
        payChannelList.setLayoutManager(new LinearLayoutManager(getContext()));
        payChannelList.addItemDecoration(new LinearSpaceItemDecoration(LuxScreenUtil.dp2px(5f)));
        payChannelList.setAdapter(payChannelAdapter = new PayChannelAdapter());
        payChannelAdapter.setOnItemClickListener((adapter, view, position) -> onChannelItemClick(adapter, view, position));
        // The footer toggles between the visible-only and full channel lists through
        // onFootTabClick.
        payChannelFootView = new PayChannelFootView(getContext());
        payChannelFootView.setClickListener(status -> onFootTabClick(status));
        payChannelAdapter.addFooterView(payChannelFootView);

        reminderList.setLayoutManager(new LinearLayoutManager(getContext()));
        reminderList.addItemDecoration(new LinearSpaceItemDecoration(LuxScreenUtil.dp2px(5f)));
        reminderList.setAdapter(reminderAdapter = new ReminderAdapter());
        observeViewModels();
        rechargeViewModel.loadRechargeInfo(rechargeType);
        rechargeViewModel.loadReminders(rechargeType);
        AppMethodBeat.o(2426);
    }

    /**
     * Channel config is requested for the reward type mapped from rechargeType and for the item's
     * price. isDefaultSelected is true for the automatic pick in applyRechargeInfo and false for a
     * user tap.
     */
    public final void updateRechargeAmount(RechargeListItem selectedItem, boolean isDefaultSelected) {
        AppMethodBeat.i(2427);
        rechargeViewModel.loadPayChannelConfig(getContext(), getRewardType(rechargeType), selectedItem.getPrice(), "", isDefaultSelected);
        AppMethodBeat.o(2427);
    }

    /**
     * Every observer is bound to this fragment's lifecycle. A true setup-failure value shows the
     * exit dialog, and a true consume result runs the success path.
     */
    public final void observeViewModels() {
        AppMethodBeat.i(2428);
        googleBillingViewModel.getSetupFailedLiveData().observe(this,
                state -> onExitFlagChanged(state)
        );

        // 谷歌支付消费结果
        googleBillingViewModel.getConsumeResultLiveData().observe(this,
                state -> onPaySuccessFlagChanged(state)
        );

        rechargeViewModel.getRechargeInfoLiveData().observe(this, rechargeInfo -> onRechargeInfoChanged(rechargeInfo));
        rechargeViewModel.getPayChannelConfigLiveData().observe(this, payChNConfig -> onPayChannelConfigChanged(payChNConfig));
        rechargeViewModel.getRemindersLiveData().observe(this, reminders -> onReminderListChanged(reminders));
        // 支付成功or失败
        rechargeViewModel.getPayStatusLiveData().observe(this, payStatus -> handlePayStatus(payStatus));
        AppMethodBeat.o(2428);
    }

    /**
     * Only status "0" triggers the success path; any other value, including null, is ignored here.
     */
    private void handlePayStatus(String status) {
        AppMethodBeat.i(2448);
        if (TextUtils.equals(status, "0")) {
            handlePaySuccess();
        }
        AppMethodBeat.o(2448);
    }

    private void onCloseClick(View view) {
        AppMethodBeat.i(2458);
        dismissAllowingStateLoss();
        AppMethodBeat.o(2458);
    }

    private void onPayClick(View view) {
        AppMethodBeat.i(2457);
        doPay();
        AppMethodBeat.o(2457);
    }

    /**
     * Google Play payments go through checkRecharge and need an attached activity. Other channels
     * require both getPayChannel and getRechargeSource to be non-empty; otherwise the tap does
     * nothing and gives no feedback.
     */
    public final void doPay() {
        AppMethodBeat.i(2440);
        if (rechargeViewModel.isGooglePlayChannel()) {
            if (getActivity() != null) {
                rechargeViewModel.checkRecharge(getActivity());
            }
        } else {
            if (!TextUtils.isEmpty(getPayChannel()) && !TextUtils.isEmpty(getRechargeSource())) {
                rechargeViewModel.scene = rechargeScene;
                rechargeViewModel.recharge(getActivity(), getRechargeSource(),
                        this.rechargeType, getSourceTag(),  getPayChannel(), "page_ImmediatePay", "RECHARGE");
            }
        }
        AppMethodBeat.o(2440);
    }

    /**
     * Only enables the button, never disables it, and only for Google Play; for other channels the
     * enabled state is left to applyPayChannelConfig. The text always comes from the view model's
     * display price.
     */
    public final void refreshPayButton() {
        AppMethodBeat.i(2438);
        if (rechargeViewModel.isGooglePlayChannel()) {
            payButton.setEnabled(true);
        }
        payButton.setText(getPayButtonText());
        AppMethodBeat.o(2438);
    }

    /**
     * Clears the old selection flag only if the stored index is still within the current data,
     * then sets the new flag. It then publishes the item and reloads the channel config for its
     * price, which in turn reselects a channel.
     */
    private void onRechargeItemClick(BaseQuickAdapter adapter, View view, int position) {
        AppMethodBeat.i(2456);
        if (selectedProductIndex != -1 && selectedProductIndex < rechargeAdapter.getData().size()) {
            rechargeAdapter.getData().get(selectedProductIndex).setSelected(false);
            rechargeAdapter.notifyItemChanged(selectedProductIndex);
        }
        RechargeListItem item = rechargeAdapter.getData().get(position);
        item.setSelected(true);
        rechargeAdapter.notifyItemChanged(position);
        selectedProductIndex = position;
        rechargeViewModel.getSelectedItemLiveData().setValue(item);
        refreshPayButton();
        updateRechargeAmount(item, false);
        AppMethodBeat.o(2456);
    }

    /**
     * Follows the same pattern as product selection but without a reload. The index refers to the
     * list currently shown, so selectChannelTab resets it.
     */
    private void onChannelItemClick(BaseQuickAdapter adapter, View view, int position) {
        AppMethodBeat.i(2455);
        if (selectedChannelIndex != -1 && selectedChannelIndex < payChannelAdapter.getData().size()) {
            payChannelAdapter.getData().get(selectedChannelIndex).setSelected(false);
            payChannelAdapter.notifyItemChanged(selectedChannelIndex);
        }
        WalletPayChannel channel = payChannelAdapter.getData().get(position);
        channel.setSelected(true);
        payChannelAdapter.notifyItemChanged(position);
        selectedChannelIndex = position;
        rechargeViewModel.getSelectedChannelLiveData().setValue(channel);
        AppMethodBeat.o(2455);
    }

    /**
     * Footer status 1 switches to tab 0 (visible channels) and status 0 to tab 1 (all channels);
     * any other status is ignored.
     */
    private void onFootTabClick(int status) {
        AppMethodBeat.i(2454);
        if (status == 1) {
            selectChannelTab(0);
        } else if (status == 0) {
            selectChannelTab(1);
        }
        AppMethodBeat.o(2454);
    }

    private void onExitFlagChanged(Boolean aBoolean) {
        AppMethodBeat.i(2453);
        if (aBoolean != null && aBoolean) {
            showExitDialog();
        }
        AppMethodBeat.o(2453);
    }

    private void onPaySuccessFlagChanged(Boolean success) {
        AppMethodBeat.i(2452);
        if (success != null && success) {
            handlePaySuccess();
        }
        AppMethodBeat.o(2452);
    }

    /**
     * Shown when Google billing setup fails. Its only button runs handlePaySuccess, so confirming
     * closes the recharge dialog through the same path as a finished payment, including the toast
     * and the success report.
     */
    public final void showExitDialog() {
        AppMethodBeat.i(2429);
        BXDialog.Builder builder = new BXDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.c));
        builder.setPositiveButtonRes(R.string.j, (dialog, which) -> onExitDialogConfirm(dialog, which));
        builder.create().show();
        AppMethodBeat.o(2429);
    }

    private void onExitDialogConfirm(DialogInterface dialog, int which) {
        AppMethodBeat.i(2447);
        handlePaySuccess();
        AppMethodBeat.o(2447);
    }

    /**
     * The channel lists are rebuilt only when the config carries a non-empty channel list;
     * otherwise the previous lists stay. allChannels keeps the server order, and enabledChannels
     * keeps the non-hidden subset in that same order.
     */
    public final void applyPayChannelConfig(OrderPayChannelConfig payChannelConfig) {
        AppMethodBeat.i(2431);
        if (payChannelConfig.getChannels() != null && !payChannelConfig.getChannels().isEmpty()) {
            enabledChannels.clear();
            allChannels.clear();
            for (WalletPayChannel channel : payChannelConfig.getChannels()) {
                allChannels.add(channel);
                if (!channel.isHide()) {
                    enabledChannels.add(channel);
                }
            }
        }
        // refreshPayButton runs before the enable check, so when the config is disabled its
        // message replaces the price text rather than being overwritten by it.
        selectChannelTab(getDefaultChannelIndex());
        refreshPayButton();
        if (payChannelConfig.getEnable()) {
            payButton.setEnabled(true);
        } else {
            payButton.setEnabled(false);
            payButton.setText(payChannelConfig.getMsg());
        }
        AppMethodBeat.o(2431);
    }

    public final void applyRechargeInfo(RechargeInfo rechargeInfo) {
        AppMethodBeat.i(2439);
        // Clears the selected item first, so a reload does not keep a product from the previous
        // list.
        rechargeViewModel.getSelectedItemLiveData().setValue(null);

        if (rechargeInfo.getProductResponseList().size() > 0) {
            int i = 0;
            // Finds the first product flagged defaultSelected == 1. For example, flags [0, 1, 1]
            // stop at i = 1, while flags [0, 0, 0] run i to 3, which is reset to 0 so item 0 is
            // flagged. An empty list skips selection entirely, leaving the button disabled with no
            // channel config request.
            for (; i < rechargeInfo.getProductResponseList().size(); i++) {
                if (rechargeInfo.getProductResponseList().get(i).getDefaultSelected() == 1) {
                    rechargeInfo.getProductResponseList().get(i).setSelected(true);
                    break;
                }
            }
            // 没有默认选中项时选中第一个
            if (i >= rechargeInfo.getProductResponseList().size()) {
                i = 0;
            }

            if (i == 0) {
                rechargeInfo.getProductResponseList().get(0).setSelected(true);
            }
            selectedProductIndex = i;
            rechargeViewModel.getSelectedItemLiveData().setValue(rechargeInfo.getProductResponseList().get(i));
            updateRechargeAmount(rechargeInfo.getProductResponseList().get(i), true);
            refreshPayButton();
        }

        // The adapter receives the same list instance whose selected flags were just set.
        rechargeAdapter.setNewData(rechargeInfo.getProductResponseList());
        if (!TextUtils.isEmpty(rechargeInfo.getSlaResponse().getTitle())) {
            protocolText.setVisibility(View.VISIBLE);
            // The rich text is built once the current thread's queue (the main thread, where
            // LiveData observers run) is idle; returning false removes the handler after one run.
            // The title text opens the SLA URL through jumpToRoute.
            IdleHandler handler = () -> {
                ButterflyStyleInfo styleInfo = new ButterflyStyleInfo();
                ArrayList<ButterflyContentInfo> contents = new ArrayList<>();
                ButterflyTextInfo text1 = new ButterflyTextInfo();
                text1.text = getString(R.string.k);
                text1.textsize = 12d;
                text1.textcolor = "#999999";

                ButterflyTextInfo text2 = new ButterflyTextInfo();
                text2.text = rechargeInfo.getSlaResponse().getTitle();
                text2.textcolor = LuxResourcesKt.colorString(R.color.e);
                text2.textsize = 12d;
                text2.linkaction = rechargeInfo.getSlaResponse().getUrl();
                text2.underline = false;

                contents.add(text1);
                contents.add(text2);
                styleInfo.richtextlist = contents;
                protocolText.setRichText(new Gson().toJson(styleInfo));
                protocolText.setOnTextClickListener(new JRichTextView.OnTextClickListener() {
                    @Override
                    public void onTextClick(String tag, String url) {
                        jumpToRoute(tag, url);
                    }
                });
                return false;
            };
            Looper.myQueue().addIdleHandler(handler);
        } else {
            protocolText.setVisibility(View.GONE);
        }

        // For Google Play the tip and the channel list are hidden, since payment goes through
        // checkRecharge rather than a chosen channel.
        if (rechargeInfo.isGooglePlayChannel()) {
            tipText.setVisibility(View.GONE);
            payChannelList.setVisibility(View.GONE);
        }
        AppMethodBeat.o(2439);
    }

    /**
     * The tag is not used. The URL is treated as an ARouter path, and an empty URL does nothing.
     */
    public static void jumpToRoute(String tag, String url) {
        AppMethodBeat.i(2446);
        if (!TextUtils.isEmpty(url)) {
            ARouter.getInstance().build(url).navigation();
        }
        AppMethodBeat.o(2446);
    }

    public final void applyReminders(List<RechargeReminder> reminders) {
        AppMethodBeat.i(2430);
        reminderAdapter.setNewData(reminders);
        AppMethodBeat.o(2430);
    }

    /**
     * Null LiveData values are skipped, so a null from any of these sources leaves the views as
     * they are.
     */
    private void onRechargeInfoChanged(RechargeInfo rechargeInfo) {
        AppMethodBeat.i(2451);
        if (rechargeInfo != null) {
            applyRechargeInfo(rechargeInfo);
        }
        AppMethodBeat.o(2451);
    }

    private void onPayChannelConfigChanged(OrderPayChannelConfig payChannelConfig) {
        AppMethodBeat.i(2450);
        if (payChannelConfig != null) {
            applyPayChannelConfig(payChannelConfig);
        }
        AppMethodBeat.o(2450);
    }

    private void onReminderListChanged(List<RechargeReminder> reminders) {
        AppMethodBeat.i(2449);
        if (reminders != null) {
            applyReminders(reminders);
        }
        AppMethodBeat.o(2449);
    }

    /**
     * Index 0 shows enabledChannels, 1 shows allChannels, and any other value, including -1 from
     * getDefaultChannelIndex, shows enabledChannels. The previous selection is carried over by
     * matching payChannel codes, switching to the instance in the shown list; failing that, the
     * first channel that is not hidden and is enabled is chosen.
     */
    public final void selectChannelTab(int index) {
        AppMethodBeat.i(2433);
        List<WalletPayChannel> channels;
        if (index == 0) {
            channels = enabledChannels;
        } else if (index == 1) {
            channels = allChannels;
        } else {
            channels = enabledChannels;
        }

        WalletPayChannel selectedChannel = rechargeViewModel.getSelectedChannelLiveData().getValue();
        WalletPayChannel firstEnableChannel = null;
        for (WalletPayChannel channel : channels) {
            channel.setSelected(false);
            if (selectedChannel != null && channel.getPayChannel().equals(selectedChannel.getPayChannel())) {
                selectedChannel = channel;
            }
            if (firstEnableChannel == null && !channel.isHide() && channel.getEnable()) {
                firstEnableChannel = channel;
            }
        }
        // The index and the LiveData are cleared first, so when no channel qualifies they stay at
        // -1 and null.
        selectedChannelIndex = -1;

        rechargeViewModel.getSelectedChannelLiveData().setValue(null);
        // The carried-over channel wins only when it is in the shown list; otherwise the first
        // visible enabled channel is used.
        if (selectedChannel != null && channels.contains(selectedChannel)) {
            selectedChannel.setSelected(true);
            firstEnableChannel = selectedChannel;
        } else if (firstEnableChannel != null) {
            firstEnableChannel.setSelected(true);
        }

        if (firstEnableChannel != null) {
            selectedChannelIndex = channels.indexOf(firstEnableChannel);
            rechargeViewModel.getSelectedChannelLiveData().setValue(firstEnableChannel);
        }
        // The footer state mirrors the index passed in, and getDefaultChannelIndex reads it back
        // later.
        payChannelFootView.setState(index);
        payChannelAdapter.setNewData(channels);
        AppMethodBeat.o(2433);
    }

    /**
     * Returns the view model's getPrice(null) value; doPay requires it to be non-empty, and the
     * tracking calls pass it on as given.
     */
    public final String getPayChannel() {
        AppMethodBeat.i(2436);
        String price = rechargeViewModel.getPrice(null);
        AppMethodBeat.o(2436);
        return price;
    }

    /**
     * Returns the selected product's id from the view model; doPay passes it as the fourth
     * recharge argument.
     */
    public final String getSourceTag() {
        AppMethodBeat.i(2434);
        String productId = rechargeViewModel.getSelectedProductId();
        AppMethodBeat.o(2434);
        return productId;
    }

    /**
     * Returns the view model's selected pay channel; doPay requires it to be non-empty.
     */
    public final String getRechargeSource() {
        AppMethodBeat.i(2437);
        String rechargeChannel = rechargeViewModel.getSelectedPayChannel();
        AppMethodBeat.o(2437);
        return rechargeChannel;
    }

    public final String getPayButtonText() {
        AppMethodBeat.i(2435);
        String price = rechargeViewModel.getDisplayPrice(null);
        AppMethodBeat.o(2435);
        return price;
    }

    /**
     * Needs an attached context; when detached, it does nothing. Otherwise it shows a toast,
     * reports the success without waiting for the reply, refreshes the account and dismisses at
     * once. If the report fails with code "8001" and a non-empty message, that message is shown 2
     * seconds later on the main looper, after the dialog has gone.
     */
    public final void handlePaySuccess() {
        AppMethodBeat.i(2444);
        if (getContext() != null) {
            LuxToast.showShort(getContext().getString(R.string.g));
            BaseWalletApi.postRechargeSuccess(rechargeViewModel.buildPostSuccessRequest())
                    .subscribe(new ResultSubscriber<Boolean>() {
                        @Override
                        public void onFailure(@Nullable String errCode, @Nullable String message) {
                            AppMethodBeat.i(2416);
                            super.onFailure(errCode, message);
                            if ("8001".equals(errCode) && !TextUtils.isEmpty(message)) {
                                new Handler(Looper.getMainLooper())
                                        .postDelayed(() -> {
                                                    AppMethodBeat.i(2417);
                                                    LuxToast.showShort(message);
                                                    AppMethodBeat.o(2417);
                                                },
                                                2000L
                                        );
                            }
                            AppMethodBeat.o(2416);

                        }
                    });
            UserAccountHelper.getInstance().refreshAccountInfo();
            dismissAllowingStateLoss();
        }
        AppMethodBeat.o(2444);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXMiniProgramPayEvent(WXMiniProgramPayEvent event) {
        AppMethodBeat.i(2441);
        if (event != null) {
            UserAccountHelper.getInstance().refreshAccountInfo();
            dismissAllowingStateLoss();
        }
        AppMethodBeat.o(2441);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayEvent(WXPayCodeEvent event) {
        AppMethodBeat.i(2442);
        if (event.getPayCode() == 0) {
            handlePaySuccess();
            rechargeViewModel.trackPayResult(rechargeType, getRechargeSource(),
                    "0", "", getPayChannel(),"page_ImmediatePay", "RECHARGE");
        } else if (event.getPayCode() == -2) {
            rechargeViewModel.trackPayResult(rechargeType,
                    getRechargeSource(), "2", "", getPayChannel(),"page_ImmediatePay", "RECHARGE");
        } else {
            rechargeViewModel.trackPayResult(rechargeType,
                    getRechargeSource(), "1", "", getPayChannel(),"page_ImmediatePay", "RECHARGE");
        }
        AppMethodBeat.o(2442);
    }

    /**
     * 获取奖励类型
     */
    public final RechargeType getRewardType(@NonNull RechargeType type) {
        // BALANCE, DIAMOND and STAR_DIAMOND map to their reward types; every other type, including
        // the FOR_OTHER and REWARD_ types, falls back to REWARD_BALANCE_RECHARGE. Because onCreate
        // may already have mapped the star types, STAR_DIAMOND_RECHARGE reaches this method only
        // when currencySwitch is off.
        if (type == RechargeType.BALANCE_RECHARGE) {
            return RechargeType.REWARD_BALANCE_RECHARGE;
        } else if (type == RechargeType.DIAMOND_RECHARGE) {
            return RechargeType.REWARD_DIAMOND_RECHARGE;
        } else if (type == RechargeType.STAR_DIAMOND_RECHARGE) {
            return RechargeType.REWARD_STAR_DIAMOND_RECHARGE;
        } else {
            return RechargeType.REWARD_BALANCE_RECHARGE;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQQWalletPayEvent(QQWalletPayEvent payEvent) {
        AppMethodBeat.i(2443);
        // Logs each event. The processing state runs the success path and tracks "0", the success
        // state tracks "2", and the idle state tracks "1"; any other state is neither handled nor
        // tracked.
        Log.e(TAG, payEvent.toString());
        if (payEvent.isProcessing()) {
            handlePaySuccess();
            rechargeViewModel.trackPayResult(rechargeType,
                    getRechargeSource(), "0", "", getPayChannel(),"page_ImmediatePay", "RECHARGE");
        } else if (payEvent.isSuccess()) {
            rechargeViewModel.trackPayResult(rechargeType,
                    getRechargeSource(), "2", "", getPayChannel(),"page_ImmediatePay", "RECHARGE");
        } else if (payEvent.isIdle()) {
            rechargeViewModel.trackPayResult(rechargeType,
                    getRechargeSource(), "1", "", getPayChannel(),"page_ImmediatePay", "RECHARGE");
        }
        AppMethodBeat.o(2443);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent payEvent) {
        //do nothing
    }

    /**
     * 获取默认应显示的支付通道索引
     */
    public final int getDefaultChannelIndex() {
        // Returns -1, meaning no tab choice, when either list is empty or no channel is hidden.
        // Otherwise it keeps the footer's current tab, and an unset footer (-1) becomes 0. For
        // example, 5 channels with 2 hidden and an unset footer give 0, so the visible list is
        // shown.
        AppMethodBeat.i(2432);
        if (enabledChannels.isEmpty() || allChannels.isEmpty() || enabledChannels.size() == allChannels.size()) {
            AppMethodBeat.o(2432);
            return -1;
        }
        int currentIndex = payChannelFootView.getCurrentState();
        if (currentIndex == -1) {
            if (enabledChannels.size() < allChannels.size()) {
                currentIndex = 0;
            }
        }
        AppMethodBeat.o(2432);
        return currentIndex;
    }

    @Override
    public float getDimAmount() {
        return 0.6f;
    }

    @Override
    public int getGravity() {
        // Anchors the dialog at the bottom; together with isFullWidth, it spans the whole screen
        // width.
        return Gravity.BOTTOM;
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }
}
