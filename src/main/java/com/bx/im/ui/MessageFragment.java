/*
 * Runs a one-to-one chat screen. It binds views from the root layout, gets activity-scoped view
 * models, and turns their LiveData output into a message RecyclerView, a title bar, intimacy and
 * effect overlays, and an input bar with switchable action panels. initData fixes the setup order:
 * views, view models, toolbar, EventBus registration, recycler, input listeners, observers, then
 * the first history load and the stored draft. Incoming data inserts, replaces or updates adapter
 * rows and keeps the list pinned to the bottom when the user was already there. Action panels are
 * child fragments in two containers, reused by action type through soft references and closed
 * together with the keyboard. Lifecycle callbacks enter and leave the IM session, save the draft,
 * and pause or resume effects.
 */
package com.bx.im.ui;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oblaria.model.order.model.AnotherUserInfo;
import com.bx.baseim.event.GameCardEvent;
import com.bx.baseim.event.ReceiptEvent;
import com.bx.baseim.extension.session.UndoMsgInfo;
import com.bx.baseim.model.Pattern13Model;
import com.bx.baseim.model.Pattern17Model;
import com.bx.baseim.model.PatternModel;
import com.bx.baseim.model.UIPattern13Model;
import com.bx.baseim.model.UIPattern17Model;
import com.bx.baseim.model.gift.BxGifTip;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msgdb.MsgDataService;
import com.bx.baseim.userstate.ImUserStateEnum;
import com.bx.baseim.util.IMUnreadHelper;
import com.bx.baseim.view.UnreadTextView;
import com.bx.baseuser.attention.Attention;
import com.bx.baseuser.attention.AttentionCallBack;
import com.bx.baseuser.attention.AttentionHelper;
import com.bx.baseuser.repository.model.FollowSource;
import com.bx.bxui.common.BxGuideView;
import com.bx.core.analytics.AliyunAnalyticModel;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.core.analytics.ExposureSeedListener;
import com.bx.core.event.CheckStartEvent;
import com.bx.core.event.FollowUserEvent;
import com.bx.core.service.AppDefines;
import com.bx.core.utils.BussinessUtil;
import com.bx.core.utils.FastClickLimitUtil;
import com.bx.im.IMOnlineManager;
import com.bx.im.InputActionFactory;
import com.bx.im.MessageAdapter;
import com.bx.im.P2PMessageActivity;
import com.bx.im.QuickSendAdapter;
import com.bx.im.R;
import com.bx.im.YppNotificationHelper;
import com.bx.im.actions.ActionFragment;
import com.bx.im.actions.GameActionFragment;
import com.bx.im.actions.MoreActionFragment;
import com.bx.im.actions.VoiceActionFragment;
import com.bx.im.actions.image.ImageActionFragment;
import com.bx.im.actions.image.PermissionEvent;
import com.bx.im.audio.IMAudioManager;
import com.bx.im.authority.ChatInfoCenter;
import com.bx.im.data.Authority;
import com.bx.im.effect.EffectViewModel;
import com.bx.im.effect.PokeEffectEvent;
import com.bx.im.effect.PokeModel;
import com.bx.im.effect.PokeView;
import com.bx.im.emoji.EmojiClickListener;
import com.bx.im.emoji.EmojiData;
import com.bx.im.emoji.EmojiMatchPopup;
import com.bx.im.emoji.EmoticonActionFragment;
import com.bx.im.emoji.MoonUtil;
import com.bx.im.emoji.UserSVipEvent;
import com.bx.im.event.SwitchPanelEvent;
import com.bx.im.gift.EffectModel;
import com.bx.im.gift.EffectView;
import com.bx.im.gift.base.RewardResult;
import com.bx.im.gift.greeting.GreetingGiftDialogFragment;
import com.bx.im.gift.im.BxImGiftContainerFragment;
import com.bx.im.gift.im.BxImGiftViewModel;
import com.bx.im.group.cue.CueFloatBtn;
import com.bx.im.model.ExtEmojiBean;
import com.bx.im.model.MsgClearEvent;
import com.bx.im.notification.IntimacyActiveStatusUpdate;
import com.bx.im.notification.IntimacyLevelUpdateModel;
import com.bx.im.notification.IntimacyScoreUpdate;
import com.bx.im.repository.model.IntimacyInfo;
import com.bx.im.repository.model.IntimacySimpleInfo;
import com.bx.im.repository.model.MessageQuickSendGroup;
import com.bx.im.repository.model.MsgUserInfo;
import com.bx.im.repository.model.OrderGroupInvitationModel;
import com.bx.im.repository.model.OrderGroupItemModel;
import com.bx.im.repository.model.UserThemeConfig;
import com.bx.im.resource.manager.IMEmojiManager;
import com.bx.im.ui.backhandler.FragmentBackHandler;
import com.bx.im.ui.dialog.OrderGroupListDialog;
import com.bx.im.ui.viewmodel.OrderGroupViewModel;
import com.bx.im.utils.IMNotificationCenter;
import com.bx.im.utils.IMSpUtil;
import com.bx.im.utils.PerfMonitor;
import com.bx.im.view.BlockEventLinearLayout;
import com.bx.im.view.CheckableRedLayout;
import com.bx.im.view.GiftDescViewNew;
import com.bx.im.view.InputItemVo;
import com.bx.im.view.InputView;
import com.bx.im.view.InterceptFrameLayout;
import com.bx.im.view.MessageGreetLayout;
import com.bx.im.view.TitleView;
import com.bx.im.view.TitleViewClickListener;
import com.bx.repository.UserManager;
import com.bx.repository.database.BXDatabase;
import com.bx.repository.database.entity.RemarkEntity;
import com.bx.repository.net.ApiException;
import com.bx.repository.net.event.LogoutEvent;
import com.bx.soraka.Soraka;
import com.google.gson.JsonSyntaxException;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.accountservice.AccountService;
import com.velvatra.android.keyboard.util.ConflictUtil;
import com.velvatra.android.keyboard.util.KeyboardUtil;
import com.velvatra.android.keyboard.view.PanelFrameLayout;
import com.velvatra.android.luxalbum.helper.AsyncCallback;
import com.velvatra.android.luxalbum.helper.LuxAlbumManager;
import com.velvatra.hermes.common.consts.HermesException;
import com.velvatra.hermes.common.consts.MsgDirectionEnum;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.ISessionInfo;
import com.velvatra.hermes.common.impl.ICallback;
import com.velvatra.hermes.sdk.HermesSDK;
import com.velvatra.lux.base.BaseFragment;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.utils.LuxShapeBuilder;
import com.velvatra.lux.utils.LuxStatusBarHelper;
import com.velvatra.lux.widget.dialog.LuxAlertDialog;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.permission.YppPermission;
import com.velvatra.tracker.YppTracker;
import com.velvatra.tracker.annotation.PageId;
import com.velvatra.util.app.AppLifecycleManager;
import com.velvatra.util.base.ConvertUtils;
import com.velvatra.util.base.JsonUtil;
import com.velvatra.util.base.ListUtils;
import com.velvatra.util.base.ResourceUtils;
import com.velvatra.util.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@PageId(name = "PageId-A64HGF75")
public class MessageFragment extends BaseFragment implements FragmentBackHandler, IMNotificationCenter.IMNotificationDelegate {
    private static final String TAG = "MessageFragment";

    /**
     * Preference key holding a Boolean that defaults to true. applyAuthority shows the
     * invite-order popup only while it is true, then stores false, so the popup appears once per
     * stored flag.
     */
    private static final String SP_KEY_INVITATION = "invite_order";
    /**
     * Map key under which buildAvatarMap hands an avatar URL to the effect view model's extra-info
     * provider.
     */
    private static final String KEY_AVATAR = "KEY_AVATAR";

    public EffectViewModel effectViewModel;
    public BxImGiftViewModel giftViewModel;
    public OrderGroupViewModel orderGroupViewModel;
    public AttentionHelper attentionHelper;
    public LinearLayoutManager layoutManager;
    public MessageAdapter messageAdapter;
    /**
     * Main-looper handler created in initData. onDestroyView removes all of its pending callbacks
     * and messages.
     */
    public Handler handler;
    /**
     * Read and cleared by onBackPressed. While true, back closes the panel and keyboard even when
     * no action fragment sits in the panel container.
     */
    public boolean keyboardPanelShown;
    /**
     * Unread count taken from the message view model in initData. It is passed along with every
     * history batch given to the effect view model.
     */
    public int sendSource;
    /**
     * Starts with no data. refreshQuickSend rebuilds its list from extraItems followed by the
     * quick-send groups.
     */
    public QuickSendAdapter<Object> quickSendAdapter = new QuickSendAdapter<>(null);
    /**
     * Target input-panel height in pixels. The item-click listener sets it from measurePanelHeight
     * before animating the panel toward it.
     */
    public int panelHeight;
    public ExposureSeedListener exposureListener;
    /**
     * Optional rows placed ahead of the quick-send groups whenever refreshQuickSend rebuilds the
     * adapter data.
     */
    public List<Object> extraItems;
    public View rootView;
    /**
     * Null until playPokeEffect first inflates its ViewStub; reused after that.
     */
    public PokeView pokeView;
    /**
     * Latch for reportIntimacyLevel, so the level analytics event is sent at most once per
     * fragment instance.
     */
    public boolean levelReported;
    /**
     * Passed to the emoji banner and to the gift container fragment when they are created.
     */
    public boolean svipShown;
    /**
     * Stays null until showGreetLayout inflates its ViewStub the first time greetings arrive, so
     * every user of it checks for null first.
     */
    @Nullable
    public MessageGreetLayout greetLayout;
    public InterceptFrameLayout interceptLayout;
    public RecyclerView recyclerView;
    public InputView inputView;
    public PanelFrameLayout panelLayout;
    public EffectView effectView;
    public FrameLayout actionContainer;
    public FrameLayout toolbarContainer;
    public TextView followTipView;
    public UnreadTextView unreadView;
    public BlockEventLinearLayout blockLayout;
    public GiftDescViewNew giftDescView;
    public View headerView;
    public View headerShadow;
    public IntimacyLayout intimacyLayout;
    public CueFloatBtn cueFloatBtn;
    public LuxToolbar toolbar3;
    public TitleView titleView;
    public MessageViewModel messageViewModel;
    public ThemeViewModel themeViewModel;
    public ChatStatusViewModel chatStatusViewModel;
    /**
     * True until the first non-empty history batch arrives. That batch scrolls to the bottom, and
     * the flag is also passed to markTimeNodes.
     */
    public boolean isFirstLoad = true;
    /**
     * Ensures clearUnreadCount runs only for the first LogoutEvent this instance receives.
     */
    public boolean logoutHandled = false;
    /**
     * Timestamp of the earliest incoming message not yet scrolled into view; -1 means none is
     * pending. addOrUpdateMessage sets it, scrollToBottom and updateCueButton clear it, and
     * updateCueButton uses it to decide whether the cue button shows.
     */
    public long unreadTime = -1L;
    /**
     * Position of the image action among the input items, or -1 when the factory list has none.
     * onImageIndexChanged uses it to place the selection badge.
     */
    public int imageActionIndex = -1;
    /**
     * Starts false. Every intimacy-layout update and the poke touch-point placement check it
     * first, so those views change only while it is true.
     */
    public boolean intimacyEnabled = false;
    /**
     * Remembers whether the follow tip should be visible, so onKeyboardAction can restore it after
     * the keyboard hides.
     */
    public boolean followTipShown = false;
    /**
     * Called by the adapter when the user nears the top of the list; it requests the next page of
     * older history.
     */
    public final BaseQuickAdapter.UpFetchListener upFetchListener = () -> resetMessageList();
    /**
     * Panel fragments keyed by action type. Soft references let the garbage collector reclaim an
     * unused panel; switchActionPanel then builds a new instance and stores it again.
     */
    public final Map<String, SoftReference<ActionFragment>> actionFragmentCache = new HashMap<>();
    /**
     * Strong reference to the more-actions panel, kept so hideCurrentActionFragment and the
     * pre-click listener can check and close its poke sub-panel.
     */
    public MoreActionFragment moreActionFragment = null;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    /**
     * Static forwarders from here on let the anonymous listeners in initInputView reach instance
     * members through an explicit fragment argument. Each one only delegates or reads a field.
     */
    public static boolean switchActionPanelFor(MessageFragment fragment, String actionType) {
        return fragment.switchActionPanel(actionType);
    }

    public static boolean checkSessionValid(MessageFragment fragment, String tag) {
        return fragment.isSessionValid(tag);
    }

    public static void showContainerFragment(MessageFragment fragment, String type) {
        fragment.showContainerPanel(type);
    }

    public static MoreActionFragment getMoreActionFragment(MessageFragment fragment) {
        return fragment.moreActionFragment;
    }

    public static OrderGroupViewModel getOrderGroupViewModel(MessageFragment fragment) {
        return fragment.orderGroupViewModel;
    }

    public static void dismissInputFromOutside(MessageFragment fragment) {
        fragment.dismissInputIfShown();
    }

    public static void trackActionClick(MessageFragment fragment, String type) {
        fragment.trackPanelAction(type);
    }

    public static void updateViewShown(MessageFragment fragment, View view, boolean show) {
        fragment.setViewShown(view, show);
    }

    public static void onImageActionRequest(MessageFragment fragment) {
        fragment.requestStoragePermission();
    }

    public static void triggerGameCard(MessageFragment fragment) {
        fragment.openGameCard();
    }

    public static void hideActionFragment(MessageFragment fragment) {
        fragment.hideCurrentActionFragment();
    }

    public static int getPanelHeight(MessageFragment fragment) {
        return fragment.panelHeight;
    }

    /**
     * Stores the height and returns the same value, so a caller can set it and use it in one
     * expression.
     */
    public static int setPanelHeight(MessageFragment fragment, int height) {
        fragment.panelHeight = height;
        return height;
    }

    public static void applyTitleAlias(MessageFragment fragment, String nickName) {
        fragment.setTitleAlias(nickName);
    }

    public static MessageViewModel getMessageViewModel(MessageFragment fragment) {
        return fragment.messageViewModel;
    }

    /**
     * Listener on the bottom bar. When a theme background URL exists and the user is not editing,
     * the bar turns transparent and item states refresh; otherwise it takes the solid colour and
     * item states toggle. It returns early until the views and theme view model exist.
     */
    private void updateChatBackground(boolean isEditing) {
        if (blockLayout == null || inputView == null) {
            return;
        }
        if (themeViewModel == null) {
            return;
        }
        UserThemeConfig config = themeViewModel.getThemeConfigLiveData().getValue();
        if (config != null && !TextUtils.isEmpty(config.chatBackGroundUrl) && !isEditing) {
            blockLayout.setBackgroundColor(LuxResourcesKt.getColor(android.R.color.transparent));
            inputView.refreshItemStates();
        } else {
            blockLayout.setBackgroundColor(LuxResourcesKt.getColor(R.color.c));
            inputView.toggleItemStates();
        }
    }

    /**
     * Fires on any change to the latest remark row and ignores the entity it gets; loadRemarkAlias
     * re-queries the remark for this session.
     */
    private void onRemarkChanged(RemarkEntity entity) {
        loadRemarkAlias();
    }

    /**
     * Sends the tapped greeting through the normal input submit path, then hides the greeting
     * strip. Empty text does nothing.
     */
    private void onGreetItemClick(String item) {
        if (!TextUtils.isEmpty(item)) {
            inputView.submitInput(item);
            if (greetLayout != null) {
                greetLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Callback from adapter rows. A gift tip opens the gift item, a poke tip opens the more item,
     * and an undo tap puts the recalled text back into the input. Other actions are ignored.
     */
    private void onMessageAction(String action, Object left, Object right) {
        if (inputView == null) {
            return;
        }
        if ("giftTipClick".equals(action)) {
            inputView.selectItem("gift_action");
        } else if ("pokeTipClick".equals(action)) {
            inputView.selectItem("more_action");
        } else if ("msgUndoClick".equals(action)) {
            restoreUndoMessage(left);
        }
    }

    /**
     * Runs after history has loaded: the greeting strip margin is recalculated and the list jumps
     * to the newest row.
     */
    private void onDataRefreshed(Boolean v) {
        scheduleGreetLayoutUpdate();
        scrollToBottom(false);
    }

    /**
     * Navigates to the intimacy H5 page when a URL exists; a routing exception is only logged. The
     * click analytics event is still sent afterwards, with level and status added only when
     * intimacy info is already loaded.
     */
    private void onIntimacyClick(IntimacyInfo intimacyInfo, View view) {
        String target = intimacyInfo.getH5Url();
        if (TextUtils.isEmpty(target)) {
            return;
        }
        try {
            ARouter.getInstance().build(target).navigation();
        } catch (Exception ignored) {
            LogUtil.e(TAG, "intimacy click error");
        }

        Map<String, String> params = new HashMap<>(4);
        params.put("token", messageViewModel.getSessionId2());
        if (messageViewModel.getIntimacyInfoLiveData().getValue() != null) {
            params.put("level", String.valueOf(messageViewModel.getIntimacyInfoLiveData().getValue().getLevel()));
            params.put("status", String.valueOf(messageViewModel.getIntimacyInfoLiveData().getValue().getIntimacyState()));
        }
        params.put("action", "click");
        AliyunAnalyticUtils.trackEventWithProps("page_MessageChat", "ElementId-9DB2A292", params);
    }

    /**
     * Only the "messageFollow" child click follows the other user. Success comes back through the
     * AttentionCallBack built in observeViewModels, which calls onFollowSuccess.
     */
    private void onFollowAction(String action) {
        if ("messageFollow".equals(action)) {
            if (attentionHelper != null) {
                attentionHelper.followWithSource(messageViewModel.getUid(), null, FollowSource.SOURCE_P2P_MSG);
            }
        }
    }

    /**
     * A null list refreshes quick send, so only extra items remain, and marks quick reply as not
     * shown.
     */
    private void onQuickSendGroups(List<MessageQuickSendGroup> groups) {
        if (groups == null) {
            refreshQuickSend();
            ChatInfoCenter.INSTANCE.setQuickReplyShown(messageViewModel.getSessionId2(), false);
            return;
        }
        // Prunes in place the list this observer received. For example [A with 2 values, B with
        // none, null] becomes [A]; an empty result also marks quick reply as not shown.
        Iterator<MessageQuickSendGroup> it = groups.iterator();
        while (it.hasNext()) {
            MessageQuickSendGroup g = it.next();
            if (g == null || g.values == null || g.values.size() == 0) {
                it.remove();
            }
        }

        if (groups.size() == 0) {
            ChatInfoCenter.INSTANCE.setQuickReplyShown(messageViewModel.getSessionId2(), false);
        }
        refreshQuickSend();
    }

    /**
     * Debounced by the fast-click check. The group list arrives later through the items LiveData
     * and opens in showOrderGroupList.
     */
    private void onInviteClick(View view) {
        if (FastClickLimitUtil.isFastClick()) return;
        orderGroupViewModel.requestGroupItems(messageViewModel.getUid());
        HashMap<String, String> params = new HashMap<>(2);
        params.put("uid", UserManager.getInstance().getUid());
        params.put("to_uid", messageViewModel.getUid());
        AliyunAnalyticUtils.trackEventWithProps("PageId-A64HGF75", "ElementId-C6HEB8EG", params);
    }

    /**
     * Maps server error codes to UI. A null code becomes empty and falls to the default branch,
     * which toasts the message or a fixed fallback text.
     */
    private void handleApiError(ApiException error) {
        if (error == null) {
            return;
        }

        String errorCode = error.getCode();
        if (errorCode == null) {
            errorCode = "";
        }
        switch (errorCode) {
            case "8074":
                LuxToast.showShort(error.getMessage());
                // Code 8074 toasts first, then closes the screen 1500 ms later on the main thread.
                // The subscription is added to the fragment's disposables.
                this.addDisposable(Observable.just(true).delay(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onDelayedClose));
                break;
            // Code 8052 shows a dialog whose positive button also sends a confirm analytics event;
            // code 8710 shows the same dialog with no click callback.
            case "8052":
                showErrorDialog(error.getMessage(), this::trackDialogConfirm);
                break;
            case "8710":
                showErrorDialog(error.getMessage(), null);
                break;
            default:
                String msg = error.getMessage();
                if (TextUtils.isEmpty(msg)) {
                    msg = "服务器出错啦，请稍后再试";
                }

                LuxToast.showShort(msg);
                break;
        }
    }

    private void onChatSettingsClick(View view) {
        openChatSettings();
    }

    /**
     * Only an explicit true shows the success toast and reloads emoji resources; false or null
     * does nothing.
     */
    private void onEmojiSyncResult(Boolean result) {
        if (Boolean.TRUE.equals(result)) {
            LuxToast.showShort(getString(R.string.n));
            IMEmojiManager.updateEmojis();
        }
    }

    private void onCloseClick(View view) {
        finishActivity();
    }

    /**
     * Ignores a null count and calls made before the unread view is bound.
     */
    private void updateUnreadCount(Integer count) {
        if (count != null && unreadView != null) {
            unreadView.setUnreadCount(count);
        }
    }

    private void onUnreadClick(View view) {
        finishActivity();
    }

    /**
     * Applies chat permissions: input is blocked when chatting is not allowed. The invite popup
     * appears only when the server allows it and the stored flag is still true.
     */
    private void applyAuthority(Authority authority) {
        if (authority == null) {
            return;
        }

        blockLayout.setBlock(!authority.getChat());
        if (authority.getInviteOrderVisible() && Boolean.TRUE.equals(IMSpUtil.getObject(SP_KEY_INVITATION, Boolean.TRUE))) {
            showInviteOrderPop();
            IMSpUtil.putObject(SP_KEY_INVITATION, false);
        }
        // A value of 1 opens the greeting-gift dialog for this session with the type the server
        // gave.
        if (authority.getSayHiWithGift() == 1) {
            GreetingGiftDialogFragment
                    .newInstance(messageViewModel.getSessionInfo().getSessionId(), authority.getSayHiWithGiftType())
                    .showFragment(getChildFragmentManager());
        }
    }

    /**
     * A missing model or show value only clears followTipShown and leaves the tip view as it is;
     * otherwise showFollowTip applies the value.
     */
    private void onOrderGroupInvitation(OrderGroupInvitationModel model) {
        if (model == null || model.getShow() == null) {
            followTipShown = false;
            return;
        }
        showFollowTip(model.getShow());
    }

    /**
     * Selects the input item whose type matches the emitted string, such as opening the gift panel
     * on request. Empty strings are ignored.
     */
    private void insertInputText(String input) {
        if (!TextUtils.isEmpty(input)) {
            if (inputView != null) {
                inputView.selectItem(input);
            }
        }
    }

    /**
     * Opens the group list dialog only while attached to an activity, but always sends analytics.
     * Group ids are joined with commas: ids 11, 22, 33 give "11,22,33", and an empty list gives
     * "".
     */
    private void showOrderGroupList(List<OrderGroupItemModel> list) {
        if (list == null) {
            return;
        }
        if (getActivity() != null) {
            OrderGroupListDialog.Companion.newInstance(messageViewModel.getUid(), list).showFragment(getActivity().getSupportFragmentManager());
        }
        final StringBuilder groups = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            groups.append(list.get(i).getGroupId());
            if (i != list.size() - 1) {
                groups.append(",");
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("to_uid", messageViewModel.getUid());
        params.put("group_id", groups.toString());
        AliyunAnalyticUtils.trackEventWithProps("PageId-A64HGF75", "ElementId-GFB28CC8", params);
    }

    /**
     * A non-null value builds a banner from the emoji's extension fields and shows it. Null hides
     * the banner only when it currently shows an emoji or gift notice. Both branches reschedule
     * the greeting margin, because the banner height is part of it.
     */
    private void showEmojiBanner(MessageViewModel.ClickedEmojiData emojiData) {
        if (emojiData != null) {
            ExtEmojiBean data = emojiData.extEmoji;
            giftDescView.showEmoji(new BxGifTip(data.topBannerText, data.topBannerMoreText, data.topBannerTextColor,
                            data.topBannerScheme, 2, data.topBannerBgImg, data.topBannerIcon, 40, 14,
                            data.topBannerTextColor),
                    messageViewModel.getSessionId2(), emojiData.emoji.emojiSVIPType, svipShown);
            setViewShown(giftDescView, true);
            scheduleGreetLayoutUpdate();
        } else if (giftDescView.isEmojiOrGiftNotice()) {
            setViewShown(giftDescView, false);
            scheduleGreetLayoutUpdate();
        }
    }

    /**
     * Chooses the avatar by message direction: a received message maps to the current user's
     * avatar, a sent one to the other user's avatar.
     */
    private HashMap buildAvatarMap(IMMessageBase base) {
        HashMap avatarMap = new HashMap(2);
        avatarMap.put(KEY_AVATAR, base.isReceived() ? UserManager.getInstance().getAvatar() : messageViewModel.getAnotherUserAvatar());
        return avatarMap;
    }

    /**
     * Needs both halves of the pair. The second value becomes the effect count, with type 0 and
     * the model's icon and title icon.
     */
    private void showPokeEffect(Pair<PokeModel, Integer> pair) {
        if (pair != null && pair.first != null && pair.second != null) {
            PokeModel model = pair.first;
            PokeEffectEvent event = new PokeEffectEvent(model.getIcon(), pair.second, 0, model.getTitleIcon());
            playPokeEffect(event);
        }
    }

    private void onDelayedClose(Boolean v) throws Exception {
        finishActivity();
    }

    /**
     * Shows the intimacy layout if hidden, animates progress and plays the shake animation. The
     * click route is replaced only when a URL comes with the update; otherwise the earlier
     * listener stays.
     */
    private void onIntimacyLevelUpdate(IntimacyLevelUpdateModel model) {
        if (model == null) {
            return;
        }
        if (intimacyEnabled && intimacyLayout != null) {
            if (intimacyLayout.getVisibility() != View.VISIBLE) {
                intimacyLayout.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(model.getH5Url())) {
                intimacyLayout.setOnClickListener(view -> {
                    try {
                        ARouter.getInstance().build(model.getH5Url()).navigation();
                    } catch (Exception e) {
                        LogUtil.e(TAG, "intimacy click error");
                    }
                });
            }
            intimacyLayout.setIntimacyAnimateProgress(model.getRatio());
            intimacyLayout.showShakeAnimation(model.getAvatar(), model.getShakeAvatar(), model.getUpgradeAvatar());
        }
        // Runs whether or not the intimacy view is enabled, so the cached online state stays in
        // sync with the level.
        checkIntimacyLevelChanged(model.getLevel());
    }

    private void trackDialogConfirm(DialogInterface dialog, int which) {
        Map<String, String> properties = new HashMap<>();
        properties.put("token", messageViewModel.getSessionId2());
        AliyunAnalyticUtils.trackEventWithProps("PageId-A64HGF75", "ElementId-6GD2E7H9", properties);
    }

    private void onIntimacyScoreUpdate(IntimacyScoreUpdate update) {
        if (update != null && intimacyEnabled && intimacyLayout != null) {
            intimacyLayout.setIntimacyAnimateProgress(update.getRatio());
        }
    }

    /**
     * Chained after the camera grant. Storage granted starts image capture, and the file path goes
     * to the host activity only when it is the P2P chat activity. A denial that calls for a
     * rationale shows a toast.
     */
    private Unit onAlbumPermissionResult(Boolean permission) {
        if (permission) {
            LuxAlbumManager.captureImage(getActivity()).subscribe(new AsyncCallback.Callback<String>() {
                @Override
                public void onResult(String filePath) {
                    if (getActivity() instanceof P2PMessageActivity) {
                        ((P2PMessageActivity) getActivity()).compressAndSendImage(filePath);
                    }
                }

                @Override
                public void onError(Throwable reason) {
                    if (reason != null) {
                        LogUtil.info(TAG + " capture," + reason.getMessage());
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        } else if (YppPermission.INSTANCE.shouldShowRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            LuxToast.showShort("请先开启文件存储和访问权限");
        }
        // The permission API takes a Kotlin callback returning Unit; returning null from Java
        // meets that type.
        return null;
    }

    /**
     * Compares the loaded level with the cached online state and makes the one-time level report.
     */
    private void onIntimacyInfoLoaded(IntimacyInfo info) {
        if (info != null) {
            checkIntimacyLevelChanged(info.getLevel());
            reportIntimacyLevel(info.getLevel(), info.getIntimacyState());
        }
    }

    private void syncAnotherUserInfo(Boolean event) {
        MsgUserInfo msgUserInfo = messageViewModel.getUserInfoLiveData().getValue();
        if (msgUserInfo == null || msgUserInfo.anotherUser == null) {
            return;
        }
        AnotherUserInfo anotherUserInfo = new AnotherUserInfo();
        com.bx.im.repository.model.AnotherUserInfo m = msgUserInfo.anotherUser;
        anotherUserInfo.age = m.age;
        anotherUserInfo.uid = m.uid;
        anotherUserInfo.nickname = m.nickname;
        anotherUserInfo.aliasName = m.aliasName;
        anotherUserInfo.avatar = m.avatar;
        anotherUserInfo.gender = m.gender;
    }

    /**
     * Refreshes the two avatars when intimacy is enabled. When a state string is present, it is
     * converted to an int and compared with the cached state.
     */
    private void onIntimacyActiveStatus(IntimacyActiveStatusUpdate update) {
        if (update == null) {
            return;
        }
        if (intimacyEnabled && intimacyLayout != null) {
            intimacyLayout.showAvatars(update.getAvatar(), update.getShakeAvatar());
        }
        String intimacyState = update.getIntimacyState();
        if (TextUtils.isEmpty(intimacyState)) {
            return;
        }
        checkIntimacyStateChanged(ConvertUtils.toInt(intimacyState));
    }

    /**
     * For non-null info, updates the online status, title and intimacy views; null clears only the
     * title binding.
     */
    private void onUserInfoUpdate(MsgUserInfo msgUserInfo) {
        if (msgUserInfo != null) {
            chatStatusViewModel.updateOnlineStatus(msgUserInfo.anotherUser);
            updateUserInfoView(msgUserInfo);
            updateIntimacyView(msgUserInfo.intimacyInfo);
        } else {
            updateUserInfoView(null);
        }
    }

    private void onStatusNavi(StatusNaviResult result) {
        if (result != null) {
            openStatusScheme(result);
        }
    }

    /**
     * Fires after a sticker is sent; true clears the typed text.
     */
    private void onClearInputText(Boolean v) {
        if (v) {
            if (inputView != null && inputView.getInputView() != null) {
                inputView.getInputView().setText("");
            }
        }
    }

    private void onDisplayStatusChanged(DisplayStatus status) {
        if (status != null && titleView != null) {
            titleView.updateDisplayStatus(status);
        }
    }

    private void onRefreshChatState(Boolean v) {
        refreshChatState();
    }

    /**
     * Counts a gift reward only when the result asks for no risk reminder and carries no reminder
     * text.
     */
    private void onRewardResult(RewardResult result) {
        if (result != null && result.getResult() != null && !result.getResult().isRemindRisk() && result.getResult().getRemindRiskText() == null) {
            messageViewModel.onGiftRewarded();
        }
    }

    /**
     * History pages hold older messages, so they are time-marked and then inserted at position 0.
     * Only the first non-empty batch scrolls to the bottom. The up-fetch flag set in
     * resetMessageList is cleared here, and the batch is queued for effects.
     */
    private void onMessagesLoaded(List<IMMessageBase> messages) {
        if (messages != null && !messages.isEmpty()) {
            messageAdapter.markTimeNodes(messages, true, isFirstLoad);
            messageAdapter.addData(0, messages);
            if (isFirstLoad) {
                isFirstLoad = false;
                scrollToBottom(false);
            }

            messageAdapter.setUpFetching(false);
            effectViewModel.enqueueHistoryMessages(messages, sendSource);
        } else {
            // A null or empty batch replaces the adapter data with nothing.
            messageAdapter.setNewData(null);
        }
    }

    /**
     * The counter becomes a badge only while the image panel is the current input item.
     */
    private void onImageIndexChanged(Integer count) {
        InputItemVo vo = inputView.getCurrentItemVo();
        if (vo != null && TextUtils.equals("image_action", vo.type)) {
            if (imageActionIndex > 0) {
                inputView.setItemBadge(imageActionIndex, count);
            }
        }
    }

    /**
     * Runs on the IO scheduler. A session with no stored remark still emits an empty entity, so
     * onRemarkLoaded can fall back to the nickname.
     */
    private void queryRemark(ObservableEmitter<RemarkEntity> emitter) throws Exception {
        RemarkEntity alias = BXDatabase.getDatabase().getDao().getRemarkByToken(messageViewModel.getSessionId2());
        if (alias == null) {
            alias = new RemarkEntity();
        }
        emitter.onNext(alias);
        emitter.onComplete();
    }

    /**
     * Replaces the row with the same UUID in place. A UUID not in the list is ignored here, unlike
     * addOrUpdateMessage, which appends it.
     */
    private void updateMessage(IMMessageBase message) {
        if (message instanceof IMMessageBase) {
            IMMessageBase activeMessage = message;
            int index = messageViewModel.indexOfMessage(messageAdapter.getData(), activeMessage.getMsgUuid());
            if (index >= 0) {
                messageAdapter.setData(index, message);
            }
        }
    }

    private void onDismissPanel(Boolean v) {
        collapseInputPanel();
    }

    /**
     * Uses the stored alias first, then the other user's nickname; with neither, the title stays
     * as it was.
     */
    private void onRemarkLoaded(RemarkEntity entity) throws Exception {
        if (entity != null && !TextUtils.isEmpty(entity.alias)) {
            setTitleAlias(entity.alias);
        } else if (messageViewModel != null) {
            String nickName = messageViewModel.getNickName();
            if (!TextUtils.isEmpty(nickName)) {
                setTitleAlias(nickName);
            }
        }
    }

    /**
     * Removes the row whose UUID matches; a null UUID is ignored.
     */
    private void onBannerMessage(String uuid) {
        if (uuid == null) {
            return;
        }
        messageAdapter.removeMessageByUuid(uuid);
    }

    private void refreshMessageList(Boolean v) {
        if (v) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The bottom check runs before the insert so it reflects where the user was. An index inside
     * the list inserts there (index 3 of 10 goes to 3); an index at or past the end (10 of 10)
     * appends instead and is logged.
     */
    private void onInsertMessage(Pair<Integer, IMMessageBase> entry) {
        if (messageAdapter == null || messageAdapter.getData() == null) {
            return;
        }
        boolean atBottom = isAtBottom();
        if (entry.first != null && entry.second != null) {
            if (entry.first < messageAdapter.getData().size()) {
                messageAdapter.addData(entry.first, entry.second);
            } else {
                LogUtil.d("MessageViewModel InsertItem Index error: target index:" + entry.first + ", size:" + messageAdapter.getData().size());
                messageAdapter.addData(entry.second);
            }
        } else {
            return;
        }
        if (atBottom) {
            scrollToBottom(false);
        }
    }

    /**
     * Rewrites avatar and name on every received row with the new session info, calling setData
     * once per changed row.
     */
    private void updateSenderInfo(ISessionInfo sessionInfo) {
        List<IMMessageBase> dataList = messageAdapter.getData();
        for (int i = 0; i < dataList.size(); i++) {
            IMMessageBase message = dataList.get(i);
            if (message.isReceived()) {
                message.setAvatar(sessionInfo.getAvatar());
                message.setName(sessionInfo.getNickName());
                messageAdapter.setData(i, message);
            }
        }
    }

    /**
     * Any touch-down on the list closes panel and keyboard. The fragment is looked up before
     * collapsing, because collapsing removes it. The touch is consumed only when a panel was open,
     * so that first tap just closes it.
     */
    private boolean onInterceptTouch(View v, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            Fragment activeFragment = findActiveChildFragment();
            collapseInputPanel();
            if (activeFragment != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds or replaces the sent message, then updates the unread cue button.
     */
    private void onMessageSend(IMMessageBase item) {
        if (item == null) {
            return;
        }
        addOrUpdateMessage(item);
        updateCueButton();
    }

    /**
     * Posted as sticky so a panel that subscribes later still gets the grant.
     */
    private Unit onStoragePermissionResult(Boolean permission) {
        if (permission) {
            EventBus.getDefault().postSticky(new PermissionEvent(0, true));
        } else if (YppPermission.INSTANCE.shouldShowRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            LuxToast.showShort("请开启文件存储和访问权限");
        }
        return null;
    }

    private void onEmojiSelected(PopupWindow window, View v, EmojiData emoji) {
        messageViewModel.sendEmoji(emoji);
    }

    /**
     * Out-of-range positions are ignored. A null message leaves the stored row in place but still
     * redraws it.
     */
    private void onMessageStatusChanged(Pair<Integer, IMMessageBase> pair) {
        int position = pair.first;
        if (position >= 0 && position < messageAdapter.getData().size()) {
            LogUtil.info("MessageViewModel send message notifyItemChanged index=" + position);
            IMMessageBase entity = pair.second;
            if (entity != null) {
                messageAdapter.getData().set(position, entity);
            }
            messageAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Camera granted asks for storage next, and that result starts capture. Taking a photo
     * therefore needs both grants, and the storage request is skipped if the activity is
     * finishing.
     */
    private Unit onCameraPermissionResult(Boolean permission) {
        if (permission) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                YppPermission.INSTANCE.requestStorageDefault(getActivity(), "bxNormal", this::onAlbumPermissionResult);
            }
        } else if (YppPermission.INSTANCE.shouldShowRationale(getActivity(), Manifest.permission.CAMERA)) {
            LuxToast.showShort("请先开启相机权限");
        }
        return null;
    }

    /**
     * EditText变化监听
     */
    private void onInputTextChanged(EmojiClickListener listener, Context context, Editable editable, int start, int count) {
        // Turns emoticon codes in the changed range into images, offers emoji matches for the
        // whole text (empty when editable is null), and forwards the text to the chat status view
        // model.
        MoonUtil.replaceEmoticons(getContext(), editable, start, count);
        EmojiMatchPopup.show(inputView, editable == null ? "" : editable.toString(), listener, messageViewModel.getSessionId2(), SessionTypeEnum.P2P);
        chatStatusViewModel.onTextChanged(editable);
    }

    /**
     * A theme change can restyle every bubble, so all rows are rebound.
     */
    private void refreshAdapter(String theme) {
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Called each animation frame; writes the animated int as the panel's layout height.
     */
    private void applyPanelHeight(ValueAnimator animator) {
        if (panelLayout != null && panelLayout.getLayoutParams() != null) {
            panelLayout.getLayoutParams().height = (int) animator.getAnimatedValue();
            panelLayout.requestLayout();
        }
    }

    /**
     * Shows the greeting strip once the stub is still uninflated and the first-chat alias list has
     * entries. The recommended height is ignored while the keyboard is hidden, and the panel
     * animates to the keyboard height only when it shows.
     */
    private void onKeyboardAction(int height, boolean isShown) {
        if (panelLayout == null) {
            return;
        }

        List<String> aliasList = messageViewModel.firstChatHitAlias.getValue();
        if (greetLayout == null && !ListUtils.isEmpty(aliasList)) {
            showGreetLayout(aliasList);
        }

        panelLayout.setIgnoreRecommendHeight(!isShown);
        if (panelLayout.getLayoutParams() != null && isShown) {
            animatePanelHeight(panelLayout.getLayoutParams().height, height);
        }
        EmojiMatchPopup.dismissAll();
        // The follow tip is hidden while the keyboard is up and restored from followTipShown once
        // it hides.
        if (followTipView != null) {
            followTipView.setVisibility(isShown ? View.GONE : followTipShown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stores the bubble id as page refer and refreshes the header; a null config does nothing.
     */
    private void onThemeChanged(UserThemeConfig config) {
        if (config != null) {
            if (messageViewModel != null) {
                messageViewModel.setPageRefer(config.chatBubbleId);
            }
            refreshHeader();
        }
    }

    /**
     * Bottom margin equals the bottom bar height minus the banner height while the banner is not
     * GONE, using 40 dp when it is not measured yet. Example at density 3: bar 300 px with
     * unmeasured banner gives 300 - 120 = 180 px.
     */
    private void updateGreetLayoutMargin() {
        if (blockLayout != null && greetLayout != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) greetLayout.getLayoutParams();
            int margin = blockLayout.getHeight();
            if (giftDescView != null && giftDescView.getVisibility() != View.GONE) {
                margin -= giftDescView.getHeight() > 0 ? giftDescView.getHeight() : LuxScreenUtil.dp2px(40.0F);
            }
            params.bottomMargin = margin;
            greetLayout.setLayoutParams(params);
        }
    }

    /**
     * Tapping the blocked bar runs the chat authority check with prompting; a denial closes any
     * open input.
     */
    private void onBottomBarClick(View v) {
        if (messageViewModel != null) {
            if (!messageViewModel.checkAuthority(1, true)) {
                dismissInputIfShown();
            }
        }
    }

    /**
     * Assumes the emitted view is a TextView. It gets a faded colour and background and is
     * disabled for good.
     */
    private void styleDisabledButton(View view) {
        final TextView button = (TextView) view;
        button.setTextColor(Color.parseColor("#801D9AFF"));
        button.setBackgroundResource(R.drawable.M0);
        button.setEnabled(false);
        refreshChatState();
    }

    /**
     * Requests fresh online states when the state differs from the cache. With no cached info the
     * comparison uses -1, so state 0 triggers a request; equal values do nothing.
     */
    public final void checkIntimacyStateChanged(int state) {
        String sessionId = messageViewModel.getSessionId2();
        IntimacySimpleInfo info = IMOnlineManager.getInstance().getIntimacyInfo(sessionId);
        if (state != (info == null ? -1 : info.getIntimacyState())) {
            IMOnlineManager.getInstance().requestOnlineStates(Collections.singletonList(sessionId));
        }
    }

    /**
     * Same as the state check, but for the level. For example, a cached level 3 against a new
     * level 4 triggers a request.
     */
    public final void checkIntimacyLevelChanged(int level) {
        String sessionId = messageViewModel.getSessionId2();
        IntimacySimpleInfo info = IMOnlineManager.getInstance().getIntimacyInfo(sessionId);
        if (level != (info == null ? -1 : info.getLevel())) {
            IMOnlineManager.getInstance().requestOnlineStates(Collections.singletonList(sessionId));
        }
    }

    /**
     * Needs initRecyclerView and initChatToolbar to have run, since these observers use messageAdapter
     * and titleView. They are bound to the fragment lifecycle, not the view lifecycle.
     */
    public final void observeViewModels() {
        messageViewModel.historyLoadedLiveData.observe(this, this::syncAnotherUserInfo);
        // This LiveData also has the observer from initData; both run on each change, one for the
        // title and invitation, this one for the status and header views.
        messageViewModel.getUserInfoLiveData().observe(this, this::onUserInfoUpdate);
        messageViewModel.stickerSentLiveData.observe(this, this::onClearInputText);

        messageViewModel.getRefreshLiveData().observe(this, this::onRefreshChatState);
        messageViewModel.getMessageListLiveData().observe(this, this::onMessagesLoaded);
        messageViewModel.getSentMessageLiveData().observe(this, this::updateMessage);
        messageViewModel.getReceivedStringLiveData().observe(this, this::onBannerMessage);
        messageViewModel.getInsertPairLiveData().observe(this, this::onInsertMessage);
        messageViewModel.getNewMessageLiveData().observe(this, this::onMessageSend);
        messageViewModel.getUpdatePairLiveData().observe(this, this::onMessageStatusChanged);

        themeViewModel.getThemeIdLiveData().observe(this, this::refreshAdapter);
        themeViewModel.getThemeConfigLiveData().observe(this, this::onThemeChanged);

        // Created here, so followUser and onFollowAction do nothing before this point. Follow
        // errors are dropped, and success reaches onFollowSuccess.
        attentionHelper = new AttentionHelper(this, new AttentionCallBack() {
            @Override
            public void onAttentionChanged(Attention attention) {
                onFollowSuccess();
            }

            @Override
            public void onAttentionError(Throwable e) {

            }
        });

        messageViewModel.getViewLiveData().observe(this, this::styleDisabledButton);

        // Watches the newest remark row of any session; each change re-queries this session's
        // alias.
        BXDatabase.getDatabase().getDao().getLatestRemark().observe(this, this::onRemarkChanged);

        // Second observer on the same history LiveData; both it and the first one run on each
        // emission.
        messageViewModel.historyLoadedLiveData.observe(this, this::onDataRefreshed);

        messageViewModel.getQuickSendGroupsLiveData().observe(this, this::onQuickSendGroups);
        messageViewModel.getErrorLiveData().observe(this, this::handleApiError);
        messageViewModel.getSendSuccessLiveData().observe(this, this::onEmojiSyncResult);
        messageViewModel.getUnreadCountLiveData().observe(this, this::updateUnreadCount);
        messageViewModel.getAuthorityLiveData().observe(this, this::applyAuthority);
        messageViewModel.getGiftActionLiveData().observe(this, this::insertInputText);
        // Edits the input text. "/DEL" sends a backspace key press. Any other text replaces the
        // current selection: selection 3 to 5 with "[smile]" swaps those two characters. A
        // negative start is clamped to 0, and an end before the start aborts.
        messageViewModel.getTitleLiveData().observe(this, new Observer<String>() {

            @Override
            public void onChanged(String item) {
                if (!TextUtils.isEmpty(item) && inputView != null) {
                    EditText editText = inputView.getInputView();
                    if (editText == null) {
                        return;
                    }

                    Editable editable = editText.getText();
                    if (item.equals("/DEL")) {
                        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    } else {
                        int start = editText.getSelectionStart();
                        int end = editText.getSelectionEnd();
                        start = Math.max(start, 0);
                        if (end < start) {
                            return;
                        }
                        editable.replace(start, end, item);
                    }
                }
            }
        });
        messageViewModel.clickedEmojiLiveData.observe(this, this::showEmojiBanner);
        messageViewModel.getPokeLiveData().observe(this, this::showPokeEffect);

        messageViewModel.getLevelUpdateLiveData().observe(this, this::onIntimacyLevelUpdate);
        messageViewModel.getScoreUpdateLiveData().observe(this, this::onIntimacyScoreUpdate);
        messageViewModel.getIntimacyInfoLiveData().observe(this, this::onIntimacyInfoLoaded);
        messageViewModel.getActiveStatusLiveData().observe(this, this::onIntimacyActiveStatus);

        chatStatusViewModel.getNaviResultLiveData().observe(this, this::onStatusNavi);
        chatStatusViewModel.getDisplayStatusLiveData().observe(this, this::onDisplayStatusChanged);

        // Effects from the message view model and from the effect view model both go through the
        // same lazily inflated effect view.
        messageViewModel.effectLiveData.observe(this, this::showEffect);
        effectViewModel.getEffectLiveData().observe(this, this::showEffect);
        effectViewModel.getPokeEffectLiveData().observe(this, this::playPokeEffect);

        giftViewModel.getRewardResultLiveData().observe(this, this::onRewardResult);

        messageViewModel.getCounterLiveData().observe(this, this::onImageIndexChanged);

        giftViewModel.getRewardLiveData().observe(this, this::onDismissPanel);

        messageViewModel.getEmojiLoadedLiveData().observe(this, this::refreshMessageList);

        // Greetings for a first chat feed the lazily inflated greeting strip.
        messageViewModel.firstChatHitAlias.observe(this, this::showGreetLayout);
        messageViewModel.getSessionInfoLiveData().observe(this, this::updateSenderInfo);
    }

    /**
     * Routes to the status scheme; an empty scheme is skipped, and a routing exception is
     * swallowed.
     */
    public final void openStatusScheme(StatusNaviResult result) {
        String url = result.getScheme();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            ARouter.getInstance().build(url).navigation();
        } catch (Exception ignore) {}
    }

    /**
     * Inflates the effect ViewStub on first use and looks up the inflated view by its own id, then
     * plays the model.
     */
    public void showEffect(@Nullable EffectModel model) {
        if (model == null) {
            return;
        }
        if (effectView == null) {
            ((ViewStub) rootView.findViewById(R.id.ab)).inflate();
            effectView = rootView.findViewById(R.id.b2);
        }
        effectView.play(model);
    }

    /**
     * Finishes the host only when attached and not already finishing, so repeated or delayed calls
     * are harmless.
     */
    public final void finishActivity() {
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            getActivity().finish();
        }
    }

    public final void requestStoragePermission() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        YppPermission.INSTANCE.requestStorage(getActivity(), "bxNormal", true, this::onStoragePermissionResult);
    }

    /**
     * Records the first incoming message's time as the unread anchor only when none is pending. A
     * known UUID replaces its row without queuing effects again; a new one appends and queues one
     * effect. The list follows to the bottom only when the user was already there.
     */
    public final void addOrUpdateMessage(IMMessageBase message) {
        boolean scrollToBottom = isAtBottom();
        if (unreadTime <= 0 && message.getIMMessage() != null && message.isReceived()) {
            unreadTime = message.getIMMessage().getTime();
        }

        int index = messageViewModel.indexOfMessage(messageAdapter.getData(), message.getMsgUuid());
        if (index > -1) {
            messageAdapter.setData(index, message);
        } else {
            messageAdapter.addData(message);
            effectViewModel.enqueueMessageList(Collections.singletonList(message));
        }
        if (scrollToBottom) {
            scrollToBottom(false);
        }
    }

    public void scrollToLatest() {
        scrollToBottom(false);
    }

    /**
     * Maps a panel type to an analytics event and element id; an empty type sends nothing.
     */
    public final void trackPanelAction(String panelType) {
        if (TextUtils.isEmpty(panelType)) {
            return;
        }
        String id = "";
        String eventId;
        switch (panelType) {
            case "gift_action":
                eventId = "event_clickGiftInMessageChat";
                id = "ElementId-D9ACC399";
                break;
            case "more_action":
                eventId = "event_clickAddIconInChat";
                id = "ElementId-E2283FG2";
                break;
            case "game_action":
                eventId = "event_playGameChat";
                id = "ElementId-78f53f74-aaed-4aed-9952-44d1c2ef3a9c";
                break;
            case "emotion_action":
                eventId = "event_clickExpressionInChat";
                id = "ElementId-CBEB6AGE";
                break;
            case "voice_action":
                eventId = "event_clickSoundsIconInChat";
                id = "ElementId-ACAE7936";
                break;
            case "image_action":
                eventId = "event_clickSendPhotInChat";
                id = "ElementId-CC44G392";
                break;
            case "take_photo_action":
                eventId = "event_clickCameraInChat";
                id = "ElementId-87BGD8F5";
                break;
            default:
                eventId = "";
                break;
        }

        // Each listed type sets both ids and goes through the legacy call; unknown types leave
        // both empty, so nothing is sent.
        if (!TextUtils.isEmpty(id)) {
            Map<String, String> params = new HashMap<>(1);
            params.put("token", messageViewModel.getSessionId2());
            AliyunAnalyticUtils.trackEventLegacyWithProps("page_MessageChat", eventId, id, params);
        } else if (!TextUtils.isEmpty(eventId)) {
            Map<String, String> params = new HashMap<>(1);
            params.put("token", messageViewModel.getSessionId2());
            AliyunAnalyticUtils.sendEventWithProps("page_MessageChat", eventId, params);
        }
    }

    /**
     * Opens chat settings only when the other user's uid is known, but always reports the profile
     * click.
     */
    public final void openChatSettings() {
        String uid = messageViewModel.getUid();
        if (!TextUtils.isEmpty(uid)) {
            ARouter.getInstance().build("/message/chatsetting")
                    .withString("toUid", uid)
                    .withString("toNickName", messageViewModel.getAnotherUserNickname())
                    .withString("toAvatar", messageViewModel.getAnotherUserAvatar())
                    .withString("toAvatarFrame", messageViewModel.getAvatarFrame())
                    .navigation();
        }
        messageViewModel.reportProfileClick();
    }

    /**
     * Shows the cue button while unread messages lie below the view. It scans down from the last
     * visible row to the newest incoming message. For example, with anchor 1000, a found time of
     * 1200 hides the button and clears the anchor, while 900 shows it. Position 0 or -1 clears the
     * anchor; no incoming row also shows it.
     */
    public void updateCueButton() {
        if (layoutManager != null && cueFloatBtn != null) {
            if (unreadTime > 0) {
                int lastIndex = layoutManager.findLastVisibleItemPosition();
                if (lastIndex > 0) {
                    boolean inRange = false;
                    // find the newest visible incoming message
                    for (int i = lastIndex; i >= 0; i--) {
                        IMMessageBase item = messageAdapter.getItem(i);
                        if (item != null && item.getIMMessage() != null && (item.isReceived() || item.getIMMessage().getDirect() == MsgDirectionEnum.In)) {
                            inRange = item.getIMMessage().getTime() >= unreadTime;
                            break;
                        }
                    }

                    if (inRange) {
                        unreadTime = -1;
                        cueFloatBtn.hide();
                    } else {
                        cueFloatBtn.show();
                    }
                } else {
                    unreadTime = -1;
                    cueFloatBtn.hide();
                }
            } else {
                cueFloatBtn.hide();
            }
        }
    }

    /**
     * Starts the camera, then storage, then capture chain for the take-photo item. The permission
     * disposable is added to the fragment's disposables.
     */
    public void openSettingsPanel() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        this.addDisposable(YppPermission.INSTANCE.requestCamera(getActivity(), "bxNormal", this::onCameraPermissionResult));
    }

    /**
     * True only when the view model exists and the tag is non-empty.
     */
    public final boolean isSessionValid(String tag) {
        if (messageViewModel == null) {
            return false;
        } else if (TextUtils.isEmpty(tag)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Needs the other user's uid; otherwise the status tap does nothing.
     */
    public void onTitleStateClick(ImUserStateEnum userState) {
        String targetUid = messageViewModel.getUid();
        if (TextUtils.isEmpty(targetUid)) {
            return;
        }
        String sessionId = messageViewModel.getSessionId2();
        chatStatusViewModel.onUserStateChanged(userState, sessionId, targetUid);
    }

    /**
     * Queries the remark on an IO thread and applies the title on the main thread; the disposable
     * is added to the fragment's.
     */
    public final void loadRemarkAlias() {
        this.addDisposable(Observable.create(this::queryRemark).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onRemarkLoaded));
    }

    /**
     * Equal heights do nothing. A GONE panel gets the target height at once, since nothing would
     * show an animation. A visible panel animates over 150 ms.
     */
    public void animatePanelHeight(int fromValue, int toValue) {
        if (fromValue == toValue || panelLayout == null || panelLayout.getLayoutParams() == null)
            return;

        if (panelLayout.getVisibility() == View.GONE) {
            panelLayout.getLayoutParams().height = toValue;
            panelLayout.requestLayout();
        } else {
            ValueAnimator animator = ValueAnimator.ofInt(fromValue, toValue);
            animator.setDuration(150);
            animator.addUpdateListener(this::applyPanelHeight);
            animator.start();
        }
    }

    /**
     * Skipped with a log line before the view model exists or once the user is logged out.
     */
    public final void clearUnreadCount() {
        if (messageViewModel == null) {
            LogUtil.d(TAG + " clearUnreadCount mViewModel = null");
            return;
        }
        if (!AccountService.getInstance().isLogin()) {
            LogUtil.d(TAG + " clearUnreadCount unLogin");
            return;
        }
        HermesSDK.INSTANCE.getSessionManager().clearSessionUnread(messageViewModel.getSessionId2());
        LogUtil.info(TAG + " clearUnreadCount success");
    }

    /**
     * Only for a visible greeting strip. The margin is computed in a posted runnable so the bar
     * and banner heights are measured by then.
     */
    public final void scheduleGreetLayoutUpdate() {
        if (greetLayout != null && blockLayout != null) {
            if (greetLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            blockLayout.post(MessageFragment.this::updateGreetLayoutMargin);
        }
    }

    /**
     * Sends the level report once. A level of 0 or less is neither sent nor counted, so a later
     * valid level can still be reported.
     */
    public final void reportIntimacyLevel(int level, int status) {
        if (levelReported || level <= 0) {
            return;
        }
        levelReported = true;
        Map<String, String> params = new HashMap<>(4);
        params.put("token", messageViewModel.getSessionId2());
        params.put("level", String.valueOf(level));
        params.put("status", String.valueOf(status));
        AliyunAnalyticUtils.trackEventWithProps("page_MessageChat", "ElementId-BD9AA743", params);
    }

    /**
     * Sets the up-fetching flag before loading so no further page is requested until
     * onMessagesLoaded clears it.
     */
    public final void resetMessageList() {
        messageAdapter.setUpFetching(true);
        messageViewModel.loadHistoryMessage();
    }

    /**
     * Acts only while the keyboard is visible: removes panel fragments, hides panel and keyboard,
     * and clears the input selection.
     */
    public final void dismissInputIfShown() {
        if (inputView != null && getActivity() != null) {
            if (inputView.isKeyboardVisible()) {
                hideCurrentActionFragment();
                ConflictUtil.hidePanelAndKeyboard(panelLayout);
                inputView.resetSelection();
            }
        }
    }

    /**
     * Shows the success toast, switches the title to the followed state and refreshes the chat
     * state.
     */
    public void onFollowSuccess() {
        LuxToast.showShort(ResourceUtils.getString(R.string.k2));
        titleView.updateFollowButtons(true);
        refreshChatState();
    }

    /**
     * Returns before touching child fragments once state is saved; otherwise removes panels, hides
     * panel and keyboard, and resets the selection.
     */
    public final void collapseInputPanel() {
        if (getChildFragmentManager().isStateSaved()) {
            return;
        }
        hideCurrentActionFragment();
        ConflictUtil.hidePanelAndKeyboard(panelLayout);
        inputView.resetSelection();
    }

    /**
     * Needs the helper from observeViewModels. The follow request and its analytics event go out
     * together.
     */
    public void followUser() {
        if (attentionHelper != null && messageViewModel != null) {
            attentionHelper.followWithSource(messageViewModel.getUid(), null, FollowSource.SOURCE_P2P_MSG);
            Map<String, String> properties = new HashMap<>();
            properties.put("token", messageViewModel.getSessionId2());
            AliyunAnalyticUtils.trackEventLegacyWithProps("page_MessageChat", "event_clickConcernInMessageChat", "ElementId-D4735DAC", properties);
        }
    }

    /**
     * Clears the unread anchor, since the newest rows are being shown, and jumps without animation
     * to the last item position with a -1000 px offset.
     */
    public final void scrollToBottom(boolean force) {
        unreadTime = -1;
        layoutManager.scrollToPositionWithOffset(messageAdapter.getLastItemPosition(), -1000);
    }

    /**
     * Authority check 13 with prompting must pass. The route is the scheme prefix plus the card
     * page URL plus "?toUid=<uid>&canSend=true"; uid "42" ends in "?toUid=42&canSend=true".
     * Routing errors are logged, and analytics is sent afterwards.
     */
    public final void openGameCard() {
        if (messageViewModel != null && messageViewModel.checkAuthority(13, true)) {
            String uid = messageViewModel.getUid();
            AppDefines defines = AppDefines.INSTANCE;
            StringBuilder builder = new StringBuilder(defines.getSchemeLink("webpage/push?yppHideNavBar=1&url="));
            builder.append(defines.getDomainUrl("h5-web_host", "mvpGameCard", false));
            builder.append("?toUid=");
            builder.append(TextUtils.isEmpty(uid) ? "" : uid);
            builder.append("&canSend=true");
            try {
                ARouter.getInstance().build(builder.toString()).navigation();
            } catch (Exception e) {
                LogUtil.d("GameCardAction Url Error" + builder.toString());
            }
            Map<String, String> params = new HashMap<>(2);
            params.put("token", messageViewModel.getSessionId2());
            AliyunAnalyticUtils.trackEventLegacyWithProps("page_MessageChat", "event_clickGameCardInMessageChat", "ElementId-8CA8C98C", params);
        }
    }

    public final void setTitleAlias(String nickName) {
        titleView.updateTitle(nickName);
    }

    /**
     * Gift panel is 262 dp, the other listed panels 250 dp. Empty or unknown types, including
     * take_photo_action, give 0; at density 3 that is about 786 px against 750 px.
     */
    public int measurePanelHeight(String type) {
        if (TextUtils.isEmpty(type)) {
            return 0;
        } else {
            switch (type) {
                case "gift_action":
                    return LuxScreenUtil.dp2px(262.0F);
                case "more_action":
                case "game_action":
                case "emotion_action":
                case "voice_action":
                case "image_action":
                    return LuxScreenUtil.dp2px(250.0F);
                default:
                    return 0;
            }
        }
    }

    /**
     * Shows nothing for an empty message or when the activity is gone. A null callback leaves a
     * button that only closes the dialog.
     */
    public final void showErrorDialog(String errorMessage, DialogInterface.OnClickListener callback) {
        if (TextUtils.isEmpty(errorMessage)) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        LuxAlertDialog.Builder builder = new LuxAlertDialog.Builder(activity);
        builder.setTitle(errorMessage);
        builder.setPositiveButton(LuxResourcesKt.getString(R.string.B2), callback);
        builder.show();
    }

    /**
     * Checks the gift container first, then the input panel container, and returns the first
     * fragment that is added and visible.
     */
    @Nullable
    public final Fragment findActiveChildFragment() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.V1);
        if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
            return fragment;
        } else {
            fragment = getChildFragmentManager().findFragmentById(R.id.b);
            return fragment != null && fragment.isAdded() && fragment.isVisible() ? fragment : null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.j1;
    }

    /**
     * Dismisses emoji popups, the banner and the poke sub-panel before the attached check, so they
     * close even when the fragment is detached. Then it removes the panel fragment and, through
     * removeActionFragment, the container fragment. Soft-cached panels can be reused later.
     */
    public final void hideCurrentActionFragment() {
        EmojiMatchPopup.dismissAll();
        if (giftDescView.getVisibility() == View.VISIBLE) {
            setViewShown(giftDescView, false);
        }
        if (moreActionFragment != null) {
            if (moreActionFragment.isPokePanelVisible()) {
                moreActionFragment.hidePokePanel();
            }
        }
        if (!isAdded()) {
            LogUtil.d(" MessageFragment hideCurrentActionFragment not add");
            return;
        }
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.b);
        if (fragment != null && fragment.isAdded()) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        removeActionFragment();
    }

    /**
     * Only while the chat activity is on top, and once per user. The arrow is placed at the follow
     * tip's window x and 72 dp above its window y. The stored flag is set when the guide ends.
     */
    public final void showInviteGuide() {
        if (!(AppLifecycleManager.getInstance().getCurrentActivity() instanceof P2PMessageActivity)) {
            return;
        }
        String uid = UserManager.getInstance().getUserId();
        if (IMSpUtil.getGlobalBoolean("need_show_order_group_invite_guide" + uid, false)) {
            return;
        }
        View indicatorView = LayoutInflater.from(getContext()).inflate(R.layout.Q0, null);
        View imgView = indicatorView.findViewById(R.id.q2);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imgView.getLayoutParams();
        int[] location = new int[2];
        followTipView.getLocationInWindow(location);
        params.leftMargin = location[0];
        params.topMargin = location[1] - LuxScreenUtil.dp2px(72.0F);
        BxGuideView guideView = new BxGuideView(getActivity());
        guideView.addTarget(indicatorView);
        guideView.setOnGuideEndCallBack(() ->
                IMSpUtil.putNullableBoolean("need_show_order_group_invite_guide" + uid, true));
        guideView.show();
    }

    /**
     * Removes the container fragment with state loss allowed and shows the bottom bar again.
     */
    public final void removeActionFragment() {
        Fragment containerFragment = getChildFragmentManager().findFragmentById(R.id.V1);
        if (containerFragment != null && containerFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().remove(containerFragment).commitAllowingStateLoss();
        }
        blockLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Places the popup above the input: x is screen width minus popup width minus half a tab. For
     * example, 1080 - 400 - 100 = 580. It is raised by the popup height plus 42 dp, passed as a
     * negative y.
     */
    public final void showInviteOrderPop() {
        Context context = getContext();
        if (!isAdded() || context == null) {
            return;
        }
        InvitationPop pop = new InvitationPop(context, LuxResourcesKt.getString(R.string.a1));
        int offsetX = LuxScreenUtil.getScreenWidth(context) - pop.measureContentWidth() - inputView.getChildTabWidth() / 2;
        int offsetY = pop.measureContentHeight() + LuxScreenUtil.dp2px(42.0F);
        pop.showAsDropDown(inputView, offsetX, -offsetY, Gravity.NO_GRAVITY);
    }

    /**
     * Loads the saved draft asynchronously into the input, pairing with onPause saving it; errors
     * are ignored.
     */
    public final void loadDraft() {
        if (messageViewModel == null) {
            return;
        }
        HermesSDK.INSTANCE.getSessionManager().getSessionDraft(messageViewModel.getSessionId2(), new ICallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (inputView != null) {
                    inputView.getInputView().setText(data);
                }
            }

            @Override
            public void onError(@NonNull HermesException exception) {

            }
        });
    }

    /**
     * Skips events with count 0 or no icon. The stub is inflated on first use. The touch point is
     * the intimacy layout's centre, with y made relative to the poke view's top; for example,
     * intimacy at window y 900, poke at 100, height 60 gives 830.
     */
    public final void playPokeEffect(@Nullable PokeEffectEvent event) {
        if (event == null || event.getCount() == 0 || TextUtils.isEmpty(event.getIcon())) {
            return;
        }

        if (pokeView == null) {
            ((ViewStub) rootView.findViewById(R.id.Pa)).inflate();
            pokeView = rootView.findViewById(R.id.I5);
        }

        if (pokeView != null && intimacyLayout != null && intimacyEnabled) {
            int[] intimacyLoc = new int[2];
            intimacyLayout.getLocationInWindow(intimacyLoc);
            int[] pokeLoc = new int[2];
            pokeView.getLocationInWindow(pokeLoc);
            pokeView.setTouchPoint(intimacyLoc[0] + intimacyLayout.getWidth() / 2f, (intimacyLoc[1] - pokeLoc[1]) + intimacyLayout.getHeight() / 2f);
            // Type 0 keeps the title clear of the toolbar plus the status bar.
            if (event.getType() == 0) {
                pokeView.setTitleMargin(toolbar3.getHeight() + LuxStatusBarHelper.getStatusBarHeight(toolbar3.getContext()));
            }
            pokeView.dispatchEvent(event);
        }
    }

    /**
     * Attaches the session token and category as extras to this page's tracking.
     */
    public final void trackPageView() {
        if (messageViewModel == null) {
            return;
        }
        HashMap<String, String> pageExtras = new HashMap<>(4);
        pageExtras.put("token", messageViewModel.getSessionId2());
        pageExtras.put("category_id", messageViewModel.getCatId());
        YppTracker.addFragmentExtras(this, pageExtras);
    }

    /**
     * Announces the switch, shows the bottom bar and opens the panel before choosing a fragment,
     * so an unknown action returns false with the panel already open.
     */
    public final boolean switchActionPanel(String action) {
        EmojiMatchPopup.dismissAll();
        EventBus.getDefault().post(new SwitchPanelEvent(action));
        blockLayout.setVisibility(View.VISIBLE);
        if (panelLayout != null && panelLayout.getVisibility() != View.VISIBLE) {
            panelLayout.show();
        }
        FragmentManager fm = getChildFragmentManager();
        Fragment existed = fm.findFragmentByTag(action);

        // The tag equals the action type, so an existing panel is reshown instead of replaced.
        if (existed != null) {
            if (existed.isHidden()) {
                getChildFragmentManager().beginTransaction().show(existed).commit();
            }
            return true;
        } else {
            ActionFragment fragment = null;
            SoftReference<ActionFragment> ref = actionFragmentCache.get(action);
            if (ref != null) {
                fragment = ref.get();
            }

            // Builds a panel only when the cache holds none. For the more panel, the instance is
            // also kept in moreActionFragment.
            if (fragment == null) {
                if (TextUtils.equals(action, "voice_action")) {
                    fragment = VoiceActionFragment.newInstance(messageViewModel.getSessionId2(), SessionTypeEnum.P2P);
                } else if (TextUtils.equals(action, "image_action")) {
                    fragment = ImageActionFragment.newInstance(messageViewModel.getSessionId2(), SessionTypeEnum.P2P);
                } else if (TextUtils.equals(action, "emotion_action")) {
                    fragment = EmoticonActionFragment.newInstance(messageViewModel.getSessionId2(), SessionTypeEnum.P2P);
                } else if (TextUtils.equals(action, "game_action")) {
                    fragment = GameActionFragment.newInstance(messageViewModel.getSessionId2(), SessionTypeEnum.P2P);
                } else if (TextUtils.equals(action, "more_action")) {
                    String source = messageViewModel != null ? messageViewModel.getChatSource() : "";
                    fragment = moreActionFragment = MoreActionFragment.newInstance(messageViewModel.getSessionId2(), SessionTypeEnum.P2P, source);
                } else {
                    return false;
                }

                actionFragmentCache.put(action, new SoftReference<>(fragment));
            }

            // Replace swaps out whichever panel was in the container, and committing with state
            // loss allowed avoids a crash after state is saved.
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.b, fragment, action);
            transaction.commitAllowingStateLoss();
            return true;
        }
    }

    /**
     * Wires the input bar: touch interception on the list, the item list from the factory, item
     * click and pre-click handling, text change and submit listeners, keyboard callbacks, and the
     * bottom bar listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initInputView() {
        interceptLayout.setInterceptTouchListener(this::onInterceptTouch);
        List<InputItemVo> inputActions = InputActionFactory.buildPrivateInputActions();
        imageActionIndex = InputActionFactory.indexOfAction(inputActions, "image_action");

        inputView.setInputItems(panelLayout, inputActions);
        inputView.setOnInputItemListener(new InputView.OnInputItemListener() {
            @Override
            public boolean onItemClick(int index, View anchor, InputItemVo item) {
                // Every item click first needs chat authority; a denial closes the input and
                // reports the click as not handled.
                if (!getMessageViewModel(MessageFragment.this).checkAuthority(1, true)) {
                    dismissInputFromOutside(MessageFragment.this);
                    return false;
                } else {
                    String type = item == null ? "" : item.type;
                    trackActionClick(MessageFragment.this, type);
                    // Any item other than gift hides the gift banner.
                    if (!"gift_action".equals(type)) {
                        updateViewShown(MessageFragment.this, giftDescView, false);
                    }

                    if ("image_action".equals(type)) {
                        onImageActionRequest(MessageFragment.this);
                    }

                    // The game card item opens a page instead of a panel and reports false.
                    if ("game_card_action".equals(type)) {
                        triggerGameCard(MessageFragment.this);
                        return false;
                    } else if (panelLayout == null) {
                        return false;
                    } else if (item != null && !item.enabled) {
                        hideActionFragment(MessageFragment.this);
                        ConflictUtil.hidePanelAndKeyboard(panelLayout);
                        inputView.resetSelection();
                        return false;
                    } else {
                        // Sizes the panel for the tapped type before deciding between panel and
                        // keyboard.
                        setPanelHeight(MessageFragment.this, measurePanelHeight(type));
                        if (panelLayout.getLayoutParams() != null) {
                            animatePanelHeight(panelLayout.getLayoutParams().height, getPanelHeight(MessageFragment.this));
                        }

                        boolean actionMode = false;
                        // Tapping the current item toggles between panel and keyboard; a different
                        // item always shows the panel.
                        if (item == inputView.getCurrentItemVo()) {
                            actionMode = ConflictUtil.switchPanelAndKeyboard(panelLayout);
                        } else {
                            ConflictUtil.showPanel(panelLayout);
                            actionMode = true;
                        }

                        // Panel mode drops input focus and loads the panel fragment. Keyboard mode
                        // focuses the input and removes panels; both jump to the newest row.
                        if (actionMode) {
                            inputView.getInputView().clearFocus();
                            scrollToLatest();
                            switchActionPanelFor(MessageFragment.this, type);
                            return true;
                        } else {
                            inputView.getInputView().requestFocus();
                            hideActionFragment(MessageFragment.this);
                            scrollToLatest();
                            return false;
                        }
                    }
                }
            }

            @Override
            public boolean onItemPreClick(int index, View anchor, InputItemVo item) {
                // Returning true here consumes the click before onItemClick runs; a failed
                // authority check does so after closing the input.
                if (!getMessageViewModel(MessageFragment.this).checkAuthority(1, true)) {
                    dismissInputFromOutside(MessageFragment.this);
                    return true;
                } else {
                    String type = item == null ? "" : item.type;
                    switch (type) {
                        case "gift_action":
                        case "game_action":
                        case "voice_action":
                        case "image_action":
                        case "take_photo_action":
                            // These types need a valid session. Take-photo starts the permission
                            // chain, and gift opens the container panel after clearing its badge;
                            // both consume the click.
                            if (!checkSessionValid(MessageFragment.this, type)) {
                                return true;
                            } else if ("take_photo_action".equals(type)) {
                                openSettingsPanel();
                                return true;
                            } else if ("gift_action".equals(type)) {
                                if (anchor instanceof CheckableRedLayout) {
                                    ((CheckableRedLayout) anchor).hideBadge();
                                }

                                showContainerFragment(MessageFragment.this, type);
                                return true;
                            } else {
                                break;
                            }
                        // When the poke sub-panel is open, the more item first closes it and
                        // consumes the click.
                        case "more_action":
                            if (getMoreActionFragment(MessageFragment.this) != null && getMoreActionFragment(MessageFragment.this).isPokePanelVisible()) {
                                getMoreActionFragment(MessageFragment.this).hidePokePanel();
                                return true;
                            }
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        final EmojiClickListener listener = this::onEmojiSelected;
        // Each text change goes through onInputTextChanged with one emoji listener that sends the
        // chosen emoji.
        inputView.setOnTextChangeListener((context, editable, start, count) -> {
            MessageFragment.this.onInputTextChanged(listener, context, editable, start, count);
        });

        inputView.setOnInputListener(new InputView.OnInputListener() {
            @Override
            public boolean onInputSubmit(String text) {
                // Empty text or failed authority is refused. Whitespace-only text shows a toast
                // and is not sent. Only accepted text goes to the view model and returns true.
                if (TextUtils.isEmpty(text)) {
                    return false;
                } else if (!getMessageViewModel(MessageFragment.this).checkAuthority(1, true)) {
                    dismissInputFromOutside(MessageFragment.this);
                    return false;
                } else if (StringsKt.isBlank(text)) {
                    LuxToast.showShortRes(R.string.A);
                    return false;
                } else {
                    getMessageViewModel(MessageFragment.this).sendTextAndTrack(text);
                    return true;
                }
            }

            @Override
            public void onInputFocus() {
                // Focusing the input closes panel fragments and shows the newest row.
                hideActionFragment(MessageFragment.this);
                scrollToLatest();
            }
        });

        inputView.setKeyboardActionListener(this::onKeyboardAction);
        // Links the keyboard helper with the panel and input. onDestroyView detaches the keyboard
        // and bar listeners.
        KeyboardUtil.attach(getActivity(), panelLayout, inputView);
        blockLayout.setOnClickListener(this::onBottomBarClick);
        blockLayout.setListener(this::updateChatBackground);
    }

    /**
     * Used for the gift panel. Input is collapsed first. The bottom bar becomes invisible but
     * keeps its space, and the container shows the fragment.
     */
    public final void showContainerPanel(String action) {
        collapseInputPanel();
        blockLayout.setVisibility(View.INVISIBLE);
        actionContainer.setVisibility(View.VISIBLE);

        Fragment existed = getChildFragmentManager().findFragmentByTag(action);
        if (existed != null) {
            // Reshows an existing fragment with a normal commit. Only the gift type can create a
            // new one; any other type cleans up and hides the container.
            getChildFragmentManager().beginTransaction().show(existed).commit();
        } else {
            Fragment fragment = null;
            if (TextUtils.equals(action, "gift_action")) {
                fragment = BxImGiftContainerFragment.Companion.newInstance(1, true, svipShown, messageViewModel.getSessionId2());
            }

            if (fragment != null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.V1, fragment, action);
                transaction.commitAllowingStateLoss();
            } else {
                removeActionFragment();
                actionContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The adapter starts empty and requests older history six rows from the top. Load-more at the
     * bottom is off.
     */
    public final void initRecyclerView() {
        messageAdapter = new MessageAdapter(null, this::onMessageAction, messageViewModel);
        messageAdapter.setUpFetchEnable(true);
        messageAdapter.setEnableLoadMore(false);
        messageAdapter.setStartUpFetchPosition(6);
        messageAdapter.setUpFetchListener(upFetchListener);
        messageAdapter.setOnItemChildClickListener(this::onFollowAction);

        layoutManager = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps a short conversation against the input bar.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(messageAdapter);

        // Change animations are off so in-place updates do not flash. Add, remove and change run
        // instantly, and moves take 180 ms.
        if (recyclerView.getItemAnimator() != null) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            recyclerView.getItemAnimator().setMoveDuration(180);
            recyclerView.getItemAnimator().setRemoveDuration(0);
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setChangeDuration(0);
        }

        recyclerView.setLayoutAnimation(null);
        // Every scroll rechecks whether the unread cue button is still needed.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateCueButton();
            }
        });
    }

    /**
     * Ignores empty lists and does nothing while the keyboard is up. Inflates on first use and
     * sets the click listener and items on every call.
     */
    public final void showGreetLayout(@Nullable List<String> items) {
        if (ListUtils.isEmpty(items)) {
            return;
        }
        if (inputView != null && inputView.isKeyboardVisible()) {
            return;
        }

        if (greetLayout == null) {
            ((ViewStub) rootView.findViewById(R.id.bb)).inflate();
            greetLayout = rootView.findViewById(R.id.h5);
        }
        greetLayout.setOnGreetLayoutItemClickListener(this::onGreetItemClick);
        greetLayout.setGreetings(items);
        scheduleGreetLayoutUpdate();
    }

    /**
     * False hides the tip. True styles it as a gradient pill with 12 dp corners, adds the invite
     * click, shows the guide after 500 ms so the tip has its window position, and sends an
     * exposure event each time.
     */
    public final void showFollowTip(boolean show) {
        if (followTipView == null) {
            return;
        }
        if (!show) {
            followTipView.setVisibility(View.GONE);
            followTipShown = false;
        } else {
            followTipShown = true;
            followTipView.setVisibility(View.VISIBLE);
            LuxShapeBuilder builder = new LuxShapeBuilder();
            builder.corners(255, LuxScreenUtil.dp2px(12.0F));
            builder.orientation(GradientDrawable.Orientation.LEFT_RIGHT);
            builder.gradientColor(new int[]{Color.parseColor("#3394FF"), Color.parseColor("#8854FF")});
            followTipView.setBackground(builder.build());
            followTipView.setOnClickListener(this::onInviteClick);
            followTipView.postDelayed(this::showInviteGuide, 500);
            HashMap<String, String> params = new HashMap<>(2);
            params.put("uid", UserManager.getInstance().getUid());
            params.put("to_uid", messageViewModel.getUid());
            AliyunAnalyticUtils.trackEventWithProps("PageId-A64HGF75", "ElementId-AC8892F8", params);
        }
    }

    /**
     * Only messages with a pattern-13 attachment holding undo content qualify. The recalled text
     * fills the input, and the cursor moves to its end; JSON errors are logged.
     */
    public final void restoreUndoMessage(Object object) {
        try {
            if (object instanceof IMMessageBase && ((IMMessageBase) object).getMsgAttachment() instanceof UIPattern13Model) {
                UIPattern13Model model = (UIPattern13Model) ((IMMessageBase) object).getMsgAttachment();
                PatternModel<Pattern13Model> patternModel = model.pattern;
                if (patternModel == null) {
                    return;
                }
                Pattern13Model patternData = patternModel.patternData;
                if (patternData == null) {
                    return;
                }
                UndoMsgInfo undo = patternData.undo;
                if (undo != null && !TextUtils.isEmpty(undo.getContent())) {
                    EditText editText = inputView.getInputView();
                    editText.setText(undo.getContent());
                    editText.setSelection(editText.getText().length());
                }
            }
        } catch (JsonSyntaxException e) {
            LogUtil.d(e.getMessage());
        }
    }

    /**
     * Order matters. Views are bound first, then the view models that the user-info observer,
     * adapter and panels read. initChatToolbar creates titleView before observers use it. The recycler
     * and input are set up before observeViewModels, and resetMessageList runs after the observers
     * are attached.
     */
    @Override
    public void initData() {
        // Binds every view used later; a missing id leaves that field null.
        interceptLayout = rootView.findViewById(R.id.O0);
        recyclerView = rootView.findViewById(R.id.z6);
        inputView = rootView.findViewById(R.id.Q2);
        panelLayout = rootView.findViewById(R.id.b);
        actionContainer = rootView.findViewById(R.id.V1);
        toolbarContainer = rootView.findViewById(R.id.q7);
        followTipView = rootView.findViewById(R.id.t8);
        unreadView = rootView.findViewById(R.id.u9);
        blockLayout = rootView.findViewById(R.id.P2);
        giftDescView = rootView.findViewById(R.id.a2);
        headerView = rootView.findViewById(R.id.X);
        headerShadow = rootView.findViewById(R.id.W);
        intimacyLayout = rootView.findViewById(R.id.V2);
        cueFloatBtn = rootView.findViewById(R.id.y5);
        toolbar3 = rootView.findViewById(R.id.s7);
        // Shares the order-group view model at activity scope, so its invitation and item results
        // reach this fragment.
        orderGroupViewModel = new ViewModelProvider(requireActivity()).get(OrderGroupViewModel.class);
        orderGroupViewModel.getInvitationLiveData().observe(this, this::onOrderGroupInvitation);
        orderGroupViewModel.getItemsLiveData().observe(this, this::showOrderGroupList);

        PerfMonitor.INSTANCE.reportPageLoadStart(this, "PAGE_P2P_MESSAGE");
        // Ends the page-load measurement on the list's first draw. The firstDraw flag makes later
        // draws do nothing.
        recyclerView.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            public boolean firstDraw = true;

            @Override
            public void onDraw() {
                if (firstDraw) {
                    firstDraw = false;
                    PerfMonitor.INSTANCE.reportPageLoadEnd(MessageFragment.this, "PAGE_P2P_MESSAGE");
                }
            }
        });

        messageViewModel = new ViewModelProvider(getActivity()).get(MessageViewModel.class);
        // Each user-info change sets the title from the other user's nickname when present and
        // asks for order-group invitations again.
        messageViewModel.getUserInfoLiveData().observe(this, new Observer<MsgUserInfo>() {

            @Override
            public void onChanged(MsgUserInfo info) {
                String nickName = info != null && info.anotherUser != null ? info.anotherUser.nickname : null;
                if (!TextUtils.isEmpty(nickName)) {
                    applyTitleAlias(MessageFragment.this, nickName);
                }
                getOrderGroupViewModel(MessageFragment.this).requestInvitation(getMessageViewModel(MessageFragment.this).getUid());
            }
        });

        chatStatusViewModel = new ViewModelProvider(getActivity()).get(ChatStatusViewModel.class);
        // The chat status view model is bound to this session before any text or status event
        // reaches it.
        chatStatusViewModel.setSessionId(messageViewModel.getSessionId2());

        themeViewModel = new ViewModelProvider(getActivity()).get(ThemeViewModel.class);

        effectViewModel = new ViewModelProvider(getActivity()).get(EffectViewModel.class);
        // Gives the effect view model avatars per message through buildAvatarMap.
        effectViewModel.setExtraInfoProvider(this::buildAvatarMap);
        giftViewModel = new ViewModelProvider(this.requireActivity()).get(BxImGiftViewModel.class);
        sendSource = messageViewModel.getUnreadCount();

        // Adds the status bar height to the toolbar container's top padding, so content sits below
        // the status bar.
        toolbarContainer.setPadding(toolbarContainer.getPaddingLeft(), toolbarContainer.getPaddingTop() + LuxStatusBarHelper.getStatusBarHeight(getActivity()), toolbarContainer.getPaddingRight(), toolbarContainer.getPaddingBottom());

        handler = new Handler(Looper.getMainLooper());
        // Runs before the observers because they write to titleView, which this creates.
        initChatToolbar();
        // Paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);
        unreadView.setUnreadCount(IMUnreadHelper.getInstance().getUnreadCount());
        giftViewModel.loadLuckCoinInfo();
        trackPageView();
        initRecyclerView();
        initInputView();
        observeViewModels();
        // Runs after observers are attached so the first history batch has a listener.
        resetMessageList();
        loadDraft();

        intimacyLayout.alignToView(inputView);
    }

    /**
     * Left item opens chat settings and right item closes the screen. Both icons are white, and
     * the custom title view handles status and follow taps. The unread badge also closes the
     * screen.
     */
    @SuppressLint("PrivateResource")
    public final void initChatToolbar() {
        ToolbarItem leftTb = new ToolbarItem(1, R.string.z2);
        leftTb.setOnClickListener(this::onChatSettingsClick);
        ToolbarItem rightMore = new ToolbarItem(1, R.string.x2);
        rightMore.setOnClickListener(this::onCloseClick);
        toolbar3.addRightItem(rightMore);
        toolbar3.setTitle("");
        toolbar3.addLeftItem(leftTb);

        View customView = toolbar3.setCustomView(R.layout.F0);
        toolbar3.setImmersionType(1);
        toolbar3.setDividerVisible(false);
        ToolbarItem item = toolbar3.getLeftItem(0);
        if (item != null) {
            item.setColor(Color.WHITE);
        }
        ToolbarItem item2 = toolbar3.getRightItem(0);
        if (item2 != null) {
            item2.setColor(Color.WHITE);
        }
        titleView = customView.findViewById(R.id.p7);
        titleView.setTitleViewClickListener(new TitleViewClickListener() {
            @Override
            public void onStatusClick(@NotNull ImUserStateEnum userState) {
                onTitleStateClick(userState);
            }

            @Override
            public void onFollowClick() {
                followUser();
            }
        });
        unreadView.setOnClickListener(this::onUnreadClick);
        LuxStatusBarHelper.INSTANCE.setStatusBarLightMode(getActivity());
    }

    /**
     * Events for other users are ignored. Statuses 2 and 3 pass false to the follow buttons,
     * status 1 passes true, and any other status leaves them unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlefollow(FollowUserEvent event) {
        if (event == null || messageViewModel == null) {
            return;
        }
        if (TextUtils.equals(messageViewModel.getUid(), event.userId)) {
            if (event.followStatus == 2 || event.followStatus == 3) {
                titleView.updateFollowButtons(false);
            } else if (event.followStatus == 1) {
                titleView.updateFollowButtons(true);
            }
        }
    }

    /**
     * True when the last visible position reaches the adapter's last item position.
     */
    public final boolean isAtBottom() {
        int last = layoutManager.findLastVisibleItemPosition();
        return last >= messageAdapter.getLastItemPosition();
    }

    /**
     * Hides the layout when info or avatar is missing or intimacy is disabled. Otherwise it
     * reports the level, sets the click route and shows avatars with progress from the current
     * score.
     */
    public final void updateIntimacyView(IntimacyInfo intimacyInfo) {
        if (intimacyInfo == null || TextUtils.isEmpty(intimacyInfo.getAvatar()) || !intimacyEnabled) {
            intimacyLayout.setVisibility(View.GONE);
            return;
        }
        reportIntimacyLevel(intimacyInfo.getLevel(), intimacyInfo.getIntimacyState());
        intimacyLayout.setOnClickListener(view -> onIntimacyClick(intimacyInfo, view));
        String avatarUrl = intimacyInfo.getAvatar();
        String shakeUrl = intimacyInfo.getShakeAvatar();

        int score = intimacyInfo.getCurScore();
        if (TextUtils.isEmpty(avatarUrl)) {
            return;
        }

        intimacyLayout.showAvatars(avatarUrl, shakeUrl);
        intimacyLayout.setIntimacyAnimateProgress(score);
    }

    /**
     * Joins extraItems and the current quick-send groups in that order: extras [X] and groups [A,
     * B] give [X, A, B]. Exposure tracking is reset so the new rows are counted again.
     */
    public final void refreshQuickSend() {
        List<Object> data = new ArrayList<>();
        if (!ListUtils.isEmpty(extraItems)) {
            data.addAll(extraItems);
        }
        List<MessageQuickSendGroup> groups = messageViewModel.getQuickSendGroupsLiveData().getValue();
        if (!ListUtils.isEmpty(groups)) {
            data.addAll(groups);
        }
        quickSendAdapter.setNewData(data);
        if (exposureListener != null) {
            exposureListener.reset();
        }
    }

    public final void updateUserInfoView(@Nullable MsgUserInfo info) {
        titleView.bindUserInfo(info);
    }

    /**
     * "confirm" sends a custom message with its type and check message, and "cancel" sends a plain
     * one. "honor_status_error" returns without refreshing; other or empty types only refresh chat
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckStartEvent(CheckStartEvent cs) {
        Soraka.INSTANCE.info("CheckStartEvent", "确认战果", JsonUtil.toJson(cs));
        if (BussinessUtil.isNonEmptyString(cs.getCheckType()) && cs.getCheckType().equals("confirm")) {
            messageViewModel.sendCustomMessage(getResources().getString(R.string.K2), "confirm_honor", cs.getCheckMessage());
        } else if (BussinessUtil.isNonEmptyString(cs.getCheckType()) && cs.getCheckType().equals("cancel")) {
            messageViewModel.sendCustomMessage(getResources().getString(R.string.J2), null, null);
        } else if (BussinessUtil.isNonEmptyString(cs.getCheckType()) && cs.getCheckType().equals("honor_status_error")) {
            return;
        }
        refreshChatState();
    }

    /**
     * Registers as a notification delegate, paired with removal in onDestroyView.
     */
    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        IMNotificationCenter.getInstance().addDelegate(this);
        return rootView;
    }

    /**
     * Drops callbacks and listeners that point back at this fragment, and unregisters from
     * EventBus.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        IMNotificationCenter.getInstance().removeDelegate(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (inputView != null) {
            inputView.setKeyboardActionListener(null);
        }

        if (blockLayout != null) {
            blockLayout.setListener(null);
        }
        EventBus.getDefault().unregister(this);
        if (messageAdapter != null) {
            messageAdapter.setOnItemChildClickListener((MessageAdapter.OnItemChildClickListener) null);
        }
    }

    /**
     * Searches from the newest row for the matching key. It rewrites the game card info on that
     * message's attachment and sends the message again. The row is redrawn only if its index is
     * still inside the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameCardEvent(GameCardEvent event) {
        if (TextUtils.isEmpty(event.msgId)) {
            return;
        }

        if (messageAdapter == null || messageAdapter.getData().isEmpty()) {
            return;
        }
        List<IMMessageBase> dataList = messageAdapter.getData();
        IMMessageBase target = null;
        int targetIndex = -1;
        for (int i = dataList.size() - 1; i >= 0; i--) {
            if (event.msgId.equals(dataList.get(i).getSameKey())) {
                target = dataList.get(i);
                targetIndex = i;
                break;
            }
        }
        if (target != null && target.getMsgAttachment() instanceof UIPattern17Model) {
            UIPattern17Model uiPattern17Model = (UIPattern17Model) target.getMsgAttachment();
            List<Pattern17Model.Info> infoList = new ArrayList<>();
            if (event.bridgeParams != null) {
                for (GameCardEvent.Info info : event.bridgeParams) {
                    infoList.add(new Pattern17Model.Info(info.name, info.val));
                }
            }
            uiPattern17Model.updateGameCardInfo(event.nickName, event.catId, event.catName, event.gameCardId, infoList);
            IMessage message = target.getIMMessage();
            message.setAttachment(uiPattern17Model);
            MsgDataService.getInstance().sendMessage(message);
            if (targetIndex < messageAdapter.getData().size()) {
                messageAdapter.notifyItemChanged(targetIndex);
            }
        }
    }

    /**
     * Clears unread at most once, on the first LogoutEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent logoutEvent) {
        if (!logoutHandled) {
            logoutHandled = true;
            clearUnreadCount();
        }
    }

    /**
     * Clears messages for the session the event names; events without a session id are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgClearEvent(MsgClearEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getSessionId())) {
            messageViewModel.clearMessages(event.getSessionId());
        }
    }

    /**
     * Clears unread, stops marking this session as current for notifications, saves the draft, and
     * leaves the session before the superclass pause. Then it records the page event and pauses
     * navigation and effects.
     */
    @Override
    public void onPause() {
        clearUnreadCount();
        YppNotificationHelper.getInstance().setCurSessionId("");
        if (inputView != null) {
            final String text = inputView.getInputView().getText().toString();
            HermesSDK.INSTANCE.getSessionManager().setSessionDraft(messageViewModel.getSessionId2(), text);
        }
        HermesSDK.INSTANCE.getSessionManager().leaveSession(messageViewModel.getSessionId2());
        super.onPause();

        if (messageViewModel != null) {
            AliyunAnalyticModel.Builder builder = AliyunAnalyticModel.newBuilder();
            builder.putProperty("token", messageViewModel.getSessionId2());
            AliyunAnalyticUtils.ignoredModelTrack("page_MessageChat", builder.build());
        }
        chatStatusViewModel.resetNavigation();
        effectViewModel.pause();
    }

    /**
     * Marks this session read only when the event's id equals this session id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiptEvent(ReceiptEvent receiptEvent) {
        if (receiptEvent != null &&
                !TextUtils.isEmpty(receiptEvent.messageId) &&
                receiptEvent.messageId.equals(messageViewModel.getSessionId2())) {
            HermesSDK.INSTANCE.getSessionManager().markSessionRead(messageViewModel.getSessionId2());
        }
    }

    /**
     * Marks this session as current and enters it before the superclass resume, then resumes
     * queued effects.
     */
    @Override
    public void onResume() {
        YppNotificationHelper.getInstance().setCurSessionId(messageViewModel.getSessionId2());
        HermesSDK.INSTANCE.getSessionManager().enterSession(messageViewModel.getSessionId2());
        super.onResume();
        AliyunAnalyticUtils.ignoredPageEnd("page_MessageChat");
        effectViewModel.resume();
    }

    /**
     * An SVIP change hides the banner only when it shows an emoji or gift notice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSVipUpdate(UserSVipEvent event) {
        if (giftDescView.isEmojiOrGiftNotice()) {
            giftDescView.hide();
        }
    }

    /**
     * Sends game change requests for the current rows before the superclass stop, then stops
     * audio, popups and effects and refreshes status.
     */
    @Override
    public void onStop() {
        if (messageViewModel != null && messageAdapter != null) {
            messageViewModel.sendChangeGameRequests(messageAdapter.getData());
        }
        super.onStop();
        IMAudioManager.INSTANCE.stopAndClear();
        EmojiMatchPopup.dismissAll();
        if (effectView != null) {
            effectView.stop();
        }
        chatStatusViewModel.refreshStatus();
    }

    /**
     * Applies the tab and call state only while attached with a gift view model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openGiftPanel(final OpenGiftPanelEvent eventInfo) {
        String tab = eventInfo.getGiftTabId();
        if (isAdded() && giftViewModel != null) {
            giftViewModel.setTip(tab);
            messageViewModel.setGiftCallState(eventInfo.getCallGift(), eventInfo.getCallType());
        }
    }

    /**
     * Consumes back while keyboardPanelShown is set or the panel is showing an action panel,
     * closing panel and keyboard.
     */
    @Override
    public boolean onBackPressed() {
        if (keyboardPanelShown || (panelLayout != null && panelLayout.getVisibility() == View.VISIBLE
                && getChildFragmentManager().findFragmentById(R.id.b) != null)) {
            ConflictUtil.hidePanelAndKeyboard(panelLayout);
            keyboardPanelShown = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * The protocol-version notification hides the greeting strip when it exists.
     */
    @Override
    public void onNotify(int id, Object... args) {
        if (id == IMNotificationCenter.PROTOCOL_VERSION) {
            if (greetLayout != null) {
                greetLayout.setVisibility(View.GONE);
            }
        }
    }

    public void refreshChatState() {
    }

    public final void setViewShown(View itemView, boolean enabled) {
    }

    /**
     * The screen builds its own immersive toolbar in initChatToolbar, so the base toolbar stays
     * off.
     */
    @Override
    public boolean shouldShowToolbar() {
        return false;
    }

    @SuppressLint("CheckResult")
    public final void refreshHeader() {
    }

    @Override
    public boolean isCoreStateEnabled() {
        return false;
    }
}
