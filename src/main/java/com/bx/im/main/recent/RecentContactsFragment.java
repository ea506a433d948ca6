/*
 * Shows the recent-conversation list with a header view and sends taps to the matching chat
 * screen. Five view models are created in initViews, and observeViewModels feeds their LiveData
 * into the adapter, header and StateLayout that initData builds, so both setups must finish before
 * the first emission reaches updateContactList. Row taps go through openSession, which picks a
 * system-channel, community, team or one-to-one route from the contact's kind. A one-shot perf
 * trace starts in the first onResume and ends on the first layout after new list data arrives.
 * Lifecycle callbacks switch online-status subscription and header polling on and off, and
 * onDestroy drops the bus registrations.
 */
package com.bx.im.main.recent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.baseim.ActionBean;
import com.bx.baseim.ActionPop;
import com.bx.baseim.RemarkInfoProvider;
import com.bx.baseim.common.IMAccountUtil;
import com.bx.baseim.recent.IMRecentContact;
import com.bx.baseuser.event.UserUpdateVipEvent;
import com.bx.bxui.state.BxEmptyState;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.core.base.BaseCropFragmentV2;
import com.bx.core.event.RecentContactRefreshEvent;
import com.bx.core.im.CommonUtil;
import com.bx.core.notice.NoticePopupViewModel;
import com.bx.core.repository.model.NoticePopupMo;
import com.bx.im.R;
import com.bx.im.YppNotificationHelper;
import com.bx.im.event.UpdateMessageTopEvent;
import com.bx.im.floatnotify.IMNotifyManager;
import com.bx.im.group.voiceroom.GroupVoiceRoomManager;
import com.bx.im.hail.HailRemindManager;
import com.bx.im.init.IMModuleInit;
import com.bx.im.model.MsgClearEvent;
import com.bx.im.notification.MsgUnReadNumUploadUtil;
import com.bx.im.repository.model.EntranceConfig;
import com.bx.im.repository.model.FollowingDoingResult;
import com.bx.im.resource.IMResourceHelper;
import com.bx.im.resource.manager.IMEmojiManager;
import com.bx.im.ui.StatusNaviResult;
import com.bx.im.utils.ImExposureSeedListener;
import com.bx.im.utils.PerfMonitor;
import com.bx.im.view.RecentContactHeaderView;
import com.bx.repository.UserManager;
import com.bx.repository.cache.SharedPreferenceManager;
import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.accountservice.AccountService;
import com.velvatra.android.statemanager.StateLayout;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.hermes.sdk.HermesSDK;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.utils.LuxStatusBarHelper;
import com.velvatra.popup.BasePopupWindow;
import com.velvatra.tracker.annotation.PageId;
import com.velvatra.util.app.AppLifecycleManager;
import com.velvatra.util.base.JsonUtil;
import com.velvatra.util.base.event.EventManager;
import com.velvatra.util.base.rx.SimpleObserver;
import com.velvatra.util.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Also listens for app foreground and background changes through AppLifecycleManager; it registers
 * in initViews and unregisters in onDestroy.
 */
@PageId(name = "PageId-ACHE6G73")
public class RecentContactsFragment extends BaseCropFragmentV2 implements AppLifecycleManager.AppStatusListener {
    public RecyclerView recyclerView;
    public RecentContactsDiffAdapter recentContactsAdapter;
    public RecentContactHeaderView headerView;
    public StateLayout stateLayout;

    /**
     * Set by dispatchVisible and cleared by dispatchInvisible. onStart and refreshOnResume pass it
     * to HailRemindManager, so reminders stay off while the fragment is hidden.
     */
    public boolean isForeground;
    /**
     * The tab-3 pre-selection handler sets this to false after it has subscribed and queried
     * itself, so the next refreshOnResume skips that work once. refreshOnResume then sets it back
     * to true.
     */
    public boolean needRefresh = true;
    /**
     * Three flags that make the PAGE_SESSION perf end fire once. The first onResume sets
     * hasResumedOnce, a list or session update after that sets pendingSessionReport, and the
     * layout listener sets sessionReported when it reports.
     */
    public boolean hasResumedOnce = false;
    public boolean sessionReported = false;
    public boolean pendingSessionReport = false;

    /**
     * Built in initExposureListener from recyclerView, so it is null until initData has run.
     * markLazyLoaded checks for null before it uses it.
     */
    public ImExposureSeedListener exposureListener;

    public NoticePopupViewModel noticePopupViewModel;
    public RecentContactsViewModel recentContactsViewModel;
    public ContactStatusViewModel contactStatusViewModel;
    public ContactsHeaderViewModel contactsHeaderViewModel;
    public ContactBusinessInfoViewModel businessInfoViewModel;

    /**
     * onPause dismisses it if it is showing.
     */
    public BasePopupWindow popupWindow;
    /**
     * The long-press menu that is currently shown. showActionPop dismisses the previous one before
     * it builds a new one, so only one menu is open at a time.
     */
    public ActionPop actionPop;

    /**
     * The arguments Bundle is empty. It is set anyway so that getArguments() returns a Bundle
     * rather than null.
     */
    public static RecentContactsFragment newInstance() {
        AppMethodBeat.i(43216);
        Bundle args = new Bundle();
        RecentContactsFragment fragment = new RecentContactsFragment();
        fragment.setArguments(args);
        AppMethodBeat.o(43216);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.w;
    }

    @Override
    public void initData() {
        AppMethodBeat.i(43218);
        // Every view lookup below goes through getView(), so without an activity or a view the
        // whole setup is skipped.
        if (getActivity() == null || getView() == null) {
            AppMethodBeat.o(43218);
            return;
        }

        stateLayout = (StateLayout) getView().findViewById(R.id.V6);

        recyclerView = getView().findViewById(R.id.T5);

        // Reports the end of the session perf trace once the list has been laid out
        recyclerView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        AppMethodBeat.i(43161);
                        // Only report session end, onResume timestamp is already marked
                        if (hasResumedOnce && !sessionReported && pendingSessionReport) {
                            PerfMonitor.INSTANCE
                                    .reportLoadEnd(
                                            RecentContactsFragment.this,
                                            "PAGE_SESSION");
                            sessionReported = true;
                            // Remove listener after first report
                            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        AppMethodBeat.o(43161);
                    }
                });

        LuxStatusBarHelper.INSTANCE.setupStatusBar(getActivity());

        // The content state is shown first. updateEmptyState and onFollowingDoingChanged later
        // switch to the empty state when both the contacts and the following list are empty.
        stateLayout.showState("CoreState");

        // The adapter gets updateEmptyState as its empty-list callback, so changes in list size
        // feed back into the StateLayout.
        recentContactsAdapter =
                new RecentContactsDiffAdapter(RecentContactsFragment.this::updateEmptyState);
        recyclerView.setLayoutManager(new CatchLayoutManager(getContext()));
        // With a null item animator, RecyclerView does no change, move, add or remove animations,
        // so diff updates appear at once.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(recentContactsAdapter);

        headerView = new RecentContactHeaderView(getContext());
        headerView.setRecentContactHeaderListener(
                new RecentContactHeaderView.RecentContactHeaderListener() {
                    @Override
                    public void onNoticeButtonClick(NoticePopupMo popup) {
                        AppMethodBeat.i(43171);
                        if (popup != null) {
                            noticePopupViewModel.confirmPopup("push_notice_im", popup.confirmKey);
                        }
                        AppMethodBeat.o(43171);
                    }

                    @Override
                    public void onNoticeClose(NoticePopupMo popup) {
                        AppMethodBeat.i(43173);
                        if (popup != null) {
                            noticePopupViewModel.confirmPopup("push_notice_im", popup.confirmKey);
                        }
                        AppMethodBeat.o(43173);
                    }
                });
        // The header is handed to the adapter, so it scrolls as part of the list rather than
        // staying fixed above it.
        recentContactsAdapter.setHeaderView(headerView);

        initAdapterListener();

        initExposureListener();

        // Logs whether IM module init has finished, together with CommonUtil.displayBadgeCount
        // under the label "isIdleInit". The same flag picks the error name in initViews.
        LogUtil.info(
                "IMInit",
                "IMInit: "
                        + IMModuleInit.Companion.isInitialized()
                        + "， isIdleInit: "
                        + CommonUtil.displayBadgeCount);

        
        AppMethodBeat.o(43218);
    }

    /**
     * The exposure listener asks for a seed per visible position and later delivers batches of
     * exposed items. Each batch is copied, moved to the io scheduler and tracked as one analytics
     * event per item.
     */
    public final void initExposureListener() {
        AppMethodBeat.i(43220);
        exposureListener =
                new ImExposureSeedListener(
                        recyclerView,
                        new ImExposureSeedListener.OnExposureSeedListener() {
                            @Override
                            public Pair<String, Map<String, String>> getSeed(int position) {
                                AppMethodBeat.i(43182);
                                // Positions are used directly as indexes into the adapter's
                                // contact list. For example, position 5 with 5 contacts returns
                                // null, and so does any negative position or a missing list. A
                                // null contact at a valid index also gives null.
                                if (position < 0
                                        || recentContactsAdapter == null
                                        || recentContactsAdapter.getContacts() == null
                                        || position
                                                >= recentContactsAdapter.getContacts().size()) {
                                    AppMethodBeat.o(43182);
                                    return null;
                                }
                                IMRecentContact contact =
                                        (IMRecentContact) recentContactsAdapter.getContacts().get(position);
                                if (contact == null) {
                                    AppMethodBeat.o(43182);
                                    return null;
                                }
                                // Each seed carries its list position and the contact id as
                                // "token". The pair's key is the same contact id.
                                Map<String, String> params = new HashMap<>(2);
                                params.put("position", String.valueOf(position));
                                params.put("token", contact.getContactId());
                                Pair<String, Map<String, String>> pair =
                                        new Pair<>(contact.getContactId(), params);
                                AppMethodBeat.o(43182);
                                return pair;
                            }

                            @Override
                            public boolean onExposureBatch(
                                    final Map<String, Map<String, String>> batchItems) {
                                AppMethodBeat.i(43183);
                                // While the fragment is not visible, nothing is reported and false
                                // is returned. True is returned only once the report has been
                                // queued.
                                if (!isVisible()) {
                                    AppMethodBeat.o(43183);
                                    return false;
                                }
                                // Copying the batch means that later changes the caller makes to
                                // batchItems cannot reach the io-thread task.
                                final Map<String, Map<String, String>> payload =
                                        new HashMap<>(batchItems);
                                // The subscription is handed to addDisposable rather than left
                                // detached.
                                addDisposable(
                                        Observable.just(payload)
                                                .observeOn(Schedulers.io())
                                                .subscribeWith(
                                                        new SimpleObserver() {
                                                            @Override
                                                            public void onNext(
                                                                    @NotNull Object object) {
                                                                AppMethodBeat.i(43180);
                                                                reportExposures(
                                                                        (Map<
                                                                                        String,
                                                                                        Map<
                                                                                                String,
                                                                                                String>>)
                                                                                object);
                                                                AppMethodBeat.o(43180);
                                                            }

                                                            public void reportExposures(
                                                                    @NotNull
                                                                            Map<
                                                                                            String,
                                                                                            Map<
                                                                                                    String,
                                                                                                    String>>
                                                                                    data) {
                                                                AppMethodBeat.i(43179);
                                                                // One event is sent per exposed item, and it carries
                                                                // only that item's params (position and token). The
                                                                // outer map key is not sent.
                                                                for (Map.Entry<String, Map<String, String>>
                                                                        entry : data.entrySet()) {
                                                                    AliyunAnalyticUtils.trackEventWithProps(
                                                                            "PageId-ACHE6G73",
                                                                            "ElementId-EEHH546F",
                                                                            entry.getValue());
                                                                }
                                                                AppMethodBeat.o(43179);
                                                            }
                                                        }));
                                AppMethodBeat.o(43183);
                                return true;
                            }
                        });
        AppMethodBeat.o(43220);
    }

    @Override
    public void initViews() {
        AppMethodBeat.i(43217);
        Thread thread =
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                AppMethodBeat.i(43095);
                                // Android thread priorities run from -20 to 19, and higher is
                                // lower priority. A value of 1 puts this worker just below the
                                // default of 0.
                                android.os.Process.setThreadPriority(1);
                                android.app.Activity activity = getActivity();
                                // The fragment may already be detached when this thread runs. In
                                // that case the storage check is skipped, but resource init and
                                // the version check still run.
                                if (activity != null) {
                                    IMDiskMonitor.checkStorage(activity.getCacheDir());
                                }
                                IMResourceHelper.initResources();
                                IMNotifyManager.getInstance().scheduleVersionCheck();
                                AppMethodBeat.o(43095);
                            }
                        });
        thread.start();

        AppLifecycleManager.getInstance().addListener(this);

        // ViewModelProvider(this) scopes each view model to this fragment, so the same instances
        // are returned across configuration changes.
        noticePopupViewModel = new ViewModelProvider(this).get(NoticePopupViewModel.class);

        recentContactsViewModel = new ViewModelProvider(this).get(RecentContactsViewModel.class);

        contactStatusViewModel = new ViewModelProvider(this).get(ContactStatusViewModel.class);

        contactsHeaderViewModel = new ViewModelProvider(this).get(ContactsHeaderViewModel.class);

        businessInfoViewModel = new ViewModelProvider(this).get(ContactBusinessInfoViewModel.class);

        // The observers read the view model fields, so this call must come after all five have
        // been assigned.
        observeViewModels();

        // Methods annotated with @Subscribe below run on the main thread. The registration is
        // undone in onDestroy.
        EventBus.getDefault().register(this);

        // When the IM module is not yet initialized, a diagnostic error is reported. It carries
        // the login flags, the token, the uid and only whether an access token is present. Its
        // name is IdleInitError or NormalInitError, depending on displayBadgeCount. Queued events
        // are flushed right after.
        if (!IMModuleInit.Companion.isInitialized()) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("isLogin", AccountService.getInstance().isLogin());
            hashMap.put("token", UserManager.getInstance().getToken());
            // Only whether an access token is present is reported
            hashMap.put("accessToken", !TextUtils.isEmpty(UserManager.getInstance().getAccessToken()));
            hashMap.put("uid", UserManager.getInstance().getUid());
            hashMap.put("spIsLogin", SharedPreferenceManager.isLoggedIn());
            Soraka soraka = Soraka.INSTANCE;
            soraka.error(
                    "IMInit",
                    "InitError",
                    CommonUtil.displayBadgeCount ? "IdleInitError" : "NormalInitError",
                    JsonUtil.toJson(hashMap));
            soraka.flushEvents();
        }

        /** 离开退群事件处理 */
        EventManager.INSTANCE.putHandler(
                "EXIT_OR_DISSOLVE_TEAM_GROUP",
                this,
                new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String uid) {
                        AppMethodBeat.i(43108);
                        if (!TextUtils.isEmpty(uid)) {
                            recentContactsViewModel.removeContactById(uid);
                        }
                        Unit unit = Unit.INSTANCE;
                        AppMethodBeat.o(43108);
                        return unit;
                    }
                });

        // Just before tab 3 is selected, this subscribes online status and queries team voice
        // rooms right away. It then clears needRefresh so the following refreshOnResume does not
        // do both again. Other tab values do nothing.
        EventManager.INSTANCE.putHandler(
                "EVENT_TAB_SELECTED_BEFORE",
                this,
                new Function1<Integer, Unit>() {
                    @Override
                    public Unit invoke(@NonNull Integer tab) {
                        AppMethodBeat.i(43110);
                        if (tab == 3) {
                            recentContactsViewModel.subscribeOnlineStatus();
                            recentContactsViewModel.queryTeamVoiceRoomStatus();
                            needRefresh = false;
                        }
                        AppMethodBeat.o(43110);
                        return null;
                    }
                });

        // An external request to update the team list leads to refreshList, which calls
        // fetchCommunityTeams(true).
        EventManager.INSTANCE.registEvent(
                "UPDATE_TEAM_HOME_LIST",
                this,
                () -> refreshList());
        AppMethodBeat.o(43217);
    }

    /**
     * Each observer is bound to this fragment's lifecycle. Contact lists go to updateContactList,
     * and header, notice, navigation and session changes each go to their own handler.
     */
    public final void observeViewModels() {
        AppMethodBeat.i(43250);
        recentContactsViewModel
                .getRecentContactsLiveData()
                .observe(
                        this,
                        list -> {
                            AppMethodBeat.i(43201);
                            updateContactList(list);
                            AppMethodBeat.o(43201);
                        });

        recentContactsViewModel
                .getUnreadModelLiveData()
                .observe(
                        this,
                        model -> {
                            AppMethodBeat.i(43293);
                            // A null unread model is dropped. Otherwise its unread count is
                            // rebroadcast as IM_EVENT_UNREAD_MSG_COUNT.
                            if (model == null) {
                                AppMethodBeat.o(43293);
                                return;
                            }
                            EventManager.INSTANCE.postEvent(
                                    "IM_EVENT_UNREAD_MSG_COUNT", model.getUnreadMsgCount());
                            AppMethodBeat.o(43293);
                        });

        noticePopupViewModel
                .getPopupLiveData()
                .observe(this, popup -> onNoticePopupChanged(popup));

        recentContactsViewModel
                .entranceConfigLiveData
                .observe(this, config -> onEntranceConfigChanged(config));

        contactStatusViewModel
                .getNaviResultLiveData()
                .observe(this, naviResult -> onStatusNaviChanged(naviResult));

        contactsHeaderViewModel
                .getNetworkEnabled()
                .observe(this, networkEnabled -> onHeaderStateChanged(networkEnabled));

        contactsHeaderViewModel
                .getFollowingList()
                .observe(this, doingResult -> onFollowingDoingChanged(doingResult));

        // Every tip-visibility change triggers fetchCommunityTeams(false), whatever the emitted
        // value is.
        contactsHeaderViewModel
                .getTipVisible()
                .observe(this, needRefresh -> onRefreshFinished(needRefresh));

        businessInfoViewModel
                .getRefreshStatus()
                .observe(this, result -> onSessionUpdated(result));
        AppMethodBeat.o(43250);
    }

    /**
     * The incoming list must be non-null, because the ArrayList copy would throw on null.
     * Submitting a fresh copy means the adapter never holds the view model's own list instance.
     */
    private void updateContactList(List<IMRecentContact> contacts) {
        AppMethodBeat.i(43200);
        List<IMRecentContact> items = new ArrayList<>(contacts);
        recentContactsAdapter.submitList(items);
        exposureListener.flushIfIdle();

        // Mark pending report if session not yet reported
        if (hasResumedOnce && !sessionReported) {
            // With this flag set, the next global layout pass sends the PAGE_SESSION end report.
            pendingSessionReport = true;
        }
        AppMethodBeat.o(43200);
    }

    /**
     * The header always gets the result, even a null one. The empty state needs both a null or
     * empty following list and no contacts. For example, 0 followings with 3 contacts keeps the
     * content state.
     */
    private void onFollowingDoingChanged(FollowingDoingResult result) {
        AppMethodBeat.i(43280);
        headerView.setFollowingDoingResult(result);

        boolean empty = result == null || result.getList() == null || result.getList().isEmpty();
        if (empty && recentContactsAdapter.getContacts().isEmpty()) {
            stateLayout.showEmpty(
                    new BxEmptyState.BxEmptyMo(
                            LuxResourcesKt.getString(R.string.g2), R.drawable.N0));
        } else {
            stateLayout.showState("CoreState");
        }
        AppMethodBeat.o(43280);
    }

    /**
     * Emoji refresh failures are logged and not rethrown, so a failed fetch cannot break the move
     * to the foreground.
     */
    @Override
    public void onForeground() {
        AppMethodBeat.i(43268);
        LogUtil.log("app onForeground");
        try {
            IMEmojiManager.refreshEmojis(true);
        } catch (Exception e) {
            LogUtil.log("onForeground getNewEmoji error" + e.getMessage());
        }
        AppMethodBeat.o(43268);
    }

    @Override
    public void onBackground() {
        AppMethodBeat.i(43269);
        LogUtil.log("app onBackground");
        AppMethodBeat.o(43269);
    }

    @Override
    public void onAppStatusChanged() {
    }

    /**
     * The order of checks decides the route. An account id wins even if the contact is a community
     * or team. After that come community, then team, and everything else opens as one-to-one, with
     * unexpected session types only logged. getContactId() must be non-null, because trim() is
     * called on it.
     */
    public final void openSession(final IMRecentContact contact, int pos) {
        AppMethodBeat.i(43243);
        String contactId = contact.getContactId().trim();
        if (IMAccountUtil.isAccountId(contactId)) {
            openSystemChannel(contact);
        } else if (contact.isCommunity()) {
            openCommunityChat(contact);
        } else if (contact.getSessionType() == SessionTypeEnum.Team) {
            openTeamChat(contact, contactId);
        } else {
            if (contact.getSessionType() != SessionTypeEnum.P2P) {
                LogUtil.d("RecentContacts SessionType Error:" + contact.getSessionType());
            }
            openP2PChat(contact, contactId, pos);
        }
        AppMethodBeat.o(43243);
    }

    /**
     * Does nothing when the contact is null or its community scheme is empty. Routing errors are
     * logged instead of thrown.
     */
    public final void openCommunityChat(IMRecentContact contact) {
        AppMethodBeat.i(43244);
        if (contact != null) {
            String pageCallUrl = contact.getCommunityScheme();
            if (!TextUtils.isEmpty(pageCallUrl)) {
                try {
                    ARouter.getInstance().build(pageCallUrl).navigation();
                } catch (Exception e) {
                    LogUtil.error(tag, "community group chat jump error: " + e.getMessage());
                }
            }
        }
        AppMethodBeat.o(43244);
    }

    /**
     * A local alias from RemarkInfoProvider replaces the contact name when it is non-empty. The
     * chat opens with CLEAR_TOP and NEW_TASK flags, and the click is then tracked with intimacy
     * level, list position and intimacy status.
     */
    public final void openP2PChat(IMRecentContact contact, String contactId, int pos) {
        AppMethodBeat.i(43245);
        String remark = RemarkInfoProvider.INSTANCE.getAlias(contactId);
        String name = TextUtils.isEmpty(remark) ? contact.getName() : remark;
        ARouter.getInstance()
                .build("/message/messagePage")
                .withString("userToken", contactId)
                .withString("userName", name)
                .withString("userAvatar", contact.getAvatar())
                .withInt("unreadCount", contact.getUnreadCount())
                .withString("pageRefer", "page_HomeMessage")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation(getContext());

        HashMap<String, String> data = new HashMap<>();
        data.put("token", contactId);
        data.put("level", String.valueOf(contact.getIntimacyLevel()));
        data.put("position", String.valueOf(pos));
        data.put("status", String.valueOf(contact.getIntimacyStatus()));
        AliyunAnalyticUtils.trackEventWithProps("page_HomeMessage", "ElementId-8536G572", data);
        AppMethodBeat.o(43245);
    }

    /**
     * After the group chat opens, a pending @-message mark on the contact leads to
     * setTeamAtMessage(contactId, null) for that team.
     */
    public final void openTeamChat(IMRecentContact contact, String contactId) {
        AppMethodBeat.i(43247);
        ARouter.getInstance()
                .build("/message/group")
                .withString("groupId", contactId)
                .withString("groupName", contact.getName())
                .withString("groupAvatar", contact.getAvatar())
                .withInt("unreadCount", contact.getUnreadCount())
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation(getContext());

        if (!TextUtils.isEmpty(contact.getTeamAtMsg())) {
            HermesSDK.INSTANCE.getSessionManager().setTeamAtMessage(contactId, null);
        }
        AppMethodBeat.o(43247);
    }

    /**
     * Picks the destination by exact match on the contact id. Several ids share /message/center
     * and differ only by messageType, and most cases also send a tracking event. Ids that match no
     * case open nothing.
     */
    public final void openSystemChannel(IMRecentContact contact) {
        AppMethodBeat.i(43248);
        String contactId = contact.getContactId();
        String name = contact.getName();
        switch (contactId) {
            case "230_230000001":
                AliyunAnalyticUtils.trackEvent("page_HomeMessage", "ElementId-83DF4G33");
                ARouter.getInstance()
                        .build("/message/center")
                        .withString("messageTitle", name)
                        .withInt("messageType", 4)
                        .navigation(getActivity());
                break;
            case "110_110000005":
                ARouter.getInstance()
                        .build("/message/center")
                        .withString("messageTitle", name)
                        .withInt("messageType", 2)
                        .navigation(getActivity());

                AliyunAnalyticUtils.trackEvent(
                        "page_HomeMessage", "ElementId-198539be-20eb-4cb9-925b-8f84ab4c0eee");
                break;
            case "110_110000006":
                ARouter.getInstance()
                        .build("/message/center")
                        .withString("messageTitle", name)
                        .withInt("messageType", 1)
                        .navigation(getActivity());

                AliyunAnalyticUtils.trackEvent(
                        "page_HomeMessage", "ElementId-adaa03d1-f4ea-4de7-84d5-969011be2aea");
                break;
            case "110_110000003":
                ARouter.getInstance().build("/message/sayhello").navigation(getActivity());
                AliyunAnalyticUtils.trackEvent("page_HomeMessage", "ElementId-BAHE26F8");
                break;
            case "230_230000003":
                ARouter.getInstance().build("/message/dynamicNotify").navigation(getActivity());
                AliyunAnalyticUtils.trackEvent("page_HomeMessage", "ElementId-55H6GGA2");
                break;
            case "230_230000002":
                ARouter.getInstance()
                        .build("/message/center")
                        .withString("messageTitle", name)
                        .withInt("messageType", 31)
                        .navigation(getActivity());
                AliyunAnalyticUtils.trackEvent("page_HomeMessage", "ElementId-AH9H995G");
                break;
            case "110_110000002":
                ARouter.getInstance().build("/customerService/startChat").navigation(getActivity());
                AliyunAnalyticUtils.trackEvent("page_HomeMessage", "ElementId-45BB7CGB");
                break;
            case "2eacb717335d4be99833d692229c0d49":
                ARouter.getInstance()
                        .build("/message/dubbing")
                        .withString("messageTitle", name)
                        .navigation(getActivity());

                AliyunAnalyticUtils.trackEvent(
                        "page_HomeMessage", "ElementId-aaf8e345-a4d6-4b2a-9972-ba8b4de4a689");
                break;
            case "110_110000007":
                ARouter.getInstance().build("/order/director").withString("messageTitle", name).navigation();
                AliyunAnalyticUtils.trackEvent("page_HomeMessage", "ElementId-ED543EE5");
                break;
            case "110_110000001":
                ARouter.getInstance().build("/message/groupNotice").navigation(getActivity());
                AliyunAnalyticUtils.trackEvent("PageId-ACHE6G73", "ElementId-472CAD8H");
                break;
            case "110_110000016":
                ARouter.getInstance().build("/message/gameTeamNotice").navigation();
                break;
            default:
                break;
        }
        AppMethodBeat.o(43248);
    }

    /**
     * The contact "110_110000003" gets no actions, so no menu appears for it. Every other contact
     * gets a pin or unpin entry, labelled from isTop(), plus a delete entry. The menu is shown 8dp
     * from the pressed view.
     */
    public final void showActionPop(IMRecentContact contact, View parent) {
        AppMethodBeat.i(43253);
        if (actionPop != null) {
            actionPop.dismiss();
        }
        List<ActionBean> actions = new ArrayList<>();
        if (!TextUtils.equals(contact.getContactId(), "110_110000003")) {
            actions.add(
                    new ActionBean(
                            getString(contact.isTop() ? R.string.C : R.string.W1),
                            (popWindow, actionText) ->
                                    onToggleTop(contact, popWindow, actionText)));
            actions.add(
                    new ActionBean(
                            getString(R.string.a0),
                            (popWindow, actionText) ->
                                    onDeleteContact(contact, popWindow, actionText)));
        }

        if (!actions.isEmpty()) {
            actionPop = new ActionPop(parent.getContext());
            actionPop.addActions(actions);
            actionPop.show2(parent, LuxScreenUtil.dp2px(8.0f));
        }
        AppMethodBeat.o(43253);
    }

    /**
     * Does nothing until initViews has created the notice view model.
     */
    public final void loadPushNotice() {
        AppMethodBeat.i(43222);
        if (noticePopupViewModel != null) {
            noticePopupViewModel.loadPopup("push_notice_im");
        }
        AppMethodBeat.o(43222);
    }

    private void onNoticePopupChanged(NoticePopupMo popup) {
        AppMethodBeat.i(43291);
        // A null popup is still passed on, so the header can clear a notice it showed earlier.
        if (headerView != null) {
            headerView.setNoticePopup(popup);
        }
        AppMethodBeat.o(43291);
    }

    private void onEntranceConfigChanged(EntranceConfig config) {
        AppMethodBeat.i(43286);
        if (config != null) {
            config.getCreatePermission();
        }
        AppMethodBeat.o(43286);
    }

    /**
     * Only a non-null result navigates. onPause calls resetNavigation on the status view model.
     */
    private void onStatusNaviChanged(StatusNaviResult result) {
        AppMethodBeat.i(43284);
        if (result != null) {
            openStatusNavi(result);
        }
        AppMethodBeat.o(43284);
    }

    /**
     * An empty scheme returns before any tracking. A routing failure is swallowed, but the tap is
     * still tracked with session id, position and scheme.
     */
    public final void openStatusNavi(StatusNaviResult result) {
        AppMethodBeat.i(43267);
        String scheme = result.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            AppMethodBeat.o(43267);
            return;
        }
        try {
            ARouter.getInstance().build(scheme).navigation();
        } catch (Exception ignore) {
        }

        Map<String, String> params = new HashMap<>(8);
        params.put("token", result.getSessionId());
        params.put("position", String.valueOf(result.getPosition()));
        params.put("scheme", result.getScheme());

        AliyunAnalyticUtils.trackEventWithProps("page_HomeMessage", "ElementId-B8HBF8B5", params);
        AppMethodBeat.o(43267);
    }

    /**
     * The broken-network bar is shown when the network is not enabled. A null value leaves the
     * header unchanged.
     */
    private void onHeaderStateChanged(Boolean networkAvailable) {
        AppMethodBeat.i(43282);
        if (networkAvailable != null) {
            headerView.setNetBrokenVisible(!networkAvailable);
        }
        AppMethodBeat.o(43282);
    }

    private void onRefreshFinished(Boolean needRefresh) {
        AppMethodBeat.i(43278);
        recentContactsViewModel.fetchCommunityTeams(false);
        AppMethodBeat.o(43278);
    }

    /**
     * Any non-null status, true or false, rebinds the rows currently attached and arms the pending
     * perf report.
     */
    private void onSessionUpdated(Boolean result) {
        AppMethodBeat.i(43277);
        if (result != null) {
            recentContactsAdapter.refreshAttachedItems();
            // Mark pending report if session not yet reported
            if (hasResumedOnce && !sessionReported) {
                pendingSessionReport = true;
            }
        }
        AppMethodBeat.o(43277);
    }

    /**
     * Called by the adapter with whether its contact list is empty. It is skipped once the
     * fragment is detached. The empty state needs the following list to be empty as well.
     */
    private void updateEmptyState(boolean empty) {
        AppMethodBeat.i(43297);
        if (!isAdded() || getContext() == null) {
            AppMethodBeat.o(43297);
            return;
        }
        if (empty && contactsHeaderViewModel.isFollowingListEmpty()) {
            stateLayout.showEmpty(
                    new BxEmptyState.BxEmptyMo(
                            LuxResourcesKt.getString(R.string.g2), R.drawable.N0));
        } else {
            stateLayout.showState("CoreState");
        }
        AppMethodBeat.o(43297);
    }

    /**
     * The tracking event fires only when pinning, that is, when the contact is not yet on top. The
     * toggle itself is left to the view model.
     */
    private Unit onToggleTop(IMRecentContact contact, PopupWindow popWindow, String actionText) {
        AppMethodBeat.i(43274);
        if (!contact.isTop()) {
            AliyunAnalyticUtils.trackEvent("page_HomeMessage", "ElementId-ABGA5725");
        }
        recentContactsViewModel.toggleTopIfPresent(contact);
        AppMethodBeat.o(43274);
        return null;
    }

    private Unit onDeleteContact(IMRecentContact contact, PopupWindow popWindow, String actionText) {
        AppMethodBeat.i(43273);
        deleteContact(contact);
        AppMethodBeat.o(43273);
        return null;
    }

    /**
     * The contact's recent entry is deleted before it is removed from the list. The delete event
     * is tracked even when the view model is missing.
     */
    public void deleteContact(IMRecentContact contact) {
        AppMethodBeat.i(43255);
        if (recentContactsViewModel != null) {
            contact.deleteRecentContact();
            recentContactsViewModel.removeContact(contact);
        }
        AliyunAnalyticUtils.trackEvent("page_HomeMessage", "ElementId-EH2C5BD4");
        AppMethodBeat.o(43255);
    }

    /**
     * Reached from avatar taps. A one-to-one, non-community, non-account contact goes through
     * contactStatusViewModel, whose navigation result can lead to openStatusNavi. Every other
     * contact opens its session directly. An empty id does nothing.
     */
    public void onContactClick(@NonNull IMRecentContact contact, int position) {
        AppMethodBeat.i(43266);
        String contactId = contact.getContactId();
        if (TextUtils.isEmpty(contactId)) {
            AppMethodBeat.o(43266);
            return;
        }
        contactId = contactId.trim();

        if (contact.getSessionType() == SessionTypeEnum.P2P
                && !contact.isCommunity()
                && !IMAccountUtil.isAccountId(contactId)) {
            contactStatusViewModel.updateContactStatus(contact, position);
        } else {
            openSession(contact, position);
        }
        AppMethodBeat.o(43266);
    }

    /**
     * Row taps and long presses ignore null contacts. Avatar taps pass the contact on unchecked to
     * onContactClick.
     */
    public final void initAdapterListener() {
        AppMethodBeat.i(43241);
        recentContactsAdapter.setAdapterClickListener(
                new RecentContactsDiffAdapter.AdapterClickListener() {
                    @Override
                    public void onItemClick(IMRecentContact contactModel, int pos) {
                        AppMethodBeat.i(43185);
                        if (contactModel == null) {
                            AppMethodBeat.o(43185);
                            return;
                        }
                        RecentContactsFragment.this.openSession(contactModel, pos);
                        AppMethodBeat.o(43185);
                    }

                    @Override
                    public void onItemLongClick(IMRecentContact contactModel, View parent) {
                        AppMethodBeat.i(43187);
                        if (contactModel == null) {
                            AppMethodBeat.o(43187);
                            return;
                        }
                        RecentContactsFragment.this.showActionPop(contactModel, parent);
                        AppMethodBeat.o(43187);
                    }

                    @Override
                    public void onAvatarClick(IMRecentContact contact, int pos) {
                        AppMethodBeat.i(43188);
                        RecentContactsFragment.this.onContactClick(contact, pos);
                        AppMethodBeat.o(43188);
                    }
                });
        AppMethodBeat.o(43241);
    }

    /**
     * Returns Unit so it can serve as the lambda body for the UPDATE_TEAM_HOME_LIST registration.
     */
    private Unit refreshList() {
        AppMethodBeat.i(43299);
        if (recentContactsViewModel != null) {
            recentContactsViewModel.fetchCommunityTeams(true);
        }
        Unit unit = Unit.INSTANCE;
        AppMethodBeat.o(43299);
        return unit;
    }

    @Override
    public void dispatchVisible() {
        AppMethodBeat.i(43232);
        super.dispatchVisible();
        isForeground = true;
        AppMethodBeat.o(43232);
    }

    /**
     * Hail reminders are turned off as soon as the fragment is hidden. onStart and refreshOnResume
     * turn them back on according to isForeground.
     */
    @Override
    public void dispatchInvisible() {
        AppMethodBeat.i(43234);
        super.dispatchInvisible();
        isForeground = false;
        HailRemindManager.INSTANCE.setRemindEnabled(false);
        AppMethodBeat.o(43234);
    }

    /**
     * The voice-room notification action registered here is unregistered in onDestroy. The
     * unread-upload listeners are registered only when the util instance is available.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(43235);
        super.onCreate(savedInstanceState);
        MsgUnReadNumUploadUtil msgUnReadNumUploadUtil =
                MsgUnReadNumUploadUtil.Companion.getInstance();
        if (msgUnReadNumUploadUtil != null) {
            msgUnReadNumUploadUtil.registerListeners();
        }
        GroupVoiceRoomManager.INSTANCE.registerNotificationAction();

        AppMethodBeat.o(43235);
    }

    /**
     * Undoes the EventBus, app-lifecycle, voice-room and EventManager registrations made in
     * onCreate and initViews.
     */
    @Override
    public void onDestroy() {
        AppMethodBeat.i(43237);
        EventBus.getDefault().unregister(this);
        AppLifecycleManager.getInstance().removeListener(this);
        super.onDestroy();
        GroupVoiceRoomManager.INSTANCE.unregisterNotificationAction();
        EventManager.INSTANCE.unregisterAll(this);
        AppMethodBeat.o(43237);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(43226);
        // Mark perf session start once per instance
        if (!hasResumedOnce) {
            PerfMonitor.INSTANCE
                    .reportLoadStart(
                            this,
                            "PAGE_SESSION");
            hasResumedOnce = true;
        }
        super.onResume();
        // A failure to cancel notifications is logged so that it cannot stop the refresh below.
        try {
            YppNotificationHelper.getInstance().cancelNotification();
        } catch (Exception e) {
            LogUtil.d("RecentContactsFragment onResume error = " + e.getMessage());
        }
        refreshOnResume();
        EventManager.INSTANCE.postEvent(
                "BX_EVENT_BOTTOM_TAB_SKIN_UPDATE", "common_tab_message");
        AppMethodBeat.o(43226);
    }

    /**
     * Dismisses the popup, resets the status navigation and stops header polling. onStart and
     * refreshOnResume start polling again.
     */
    @Override
    public void onPause() {
        AppMethodBeat.i(43228);
        super.onPause();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        contactStatusViewModel.resetNavigation();
        contactsHeaderViewModel.stopPolling();
        AppMethodBeat.o(43228);
    }

    /**
     * Online status is enabled here and disabled in onStop, so it follows the started state.
     */
    @Override
    public void onStart() {
        AppMethodBeat.i(43224);
        super.onStart();
        recentContactsViewModel.setOnlineEnabled(true);
        contactsHeaderViewModel.startPolling();
        HailRemindManager.INSTANCE.setRemindEnabled(isForeground);
        AppMethodBeat.o(43224);
    }

    @Override
    public void onStop() {
        AppMethodBeat.i(43230);
        super.onStop();
        recentContactsViewModel.setOnlineEnabled(false);
        AppMethodBeat.o(43230);
    }

    /**
     * Reloads the notice popup, community teams and order relations, and restarts header polling
     * only if it is not already running. Online status and voice rooms are refreshed unless the
     * tab handler has just done so. needRefresh is then set back to true.
     */
    public final void refreshOnResume() {
        AppMethodBeat.i(43239);
        loadPushNotice();
        recentContactsViewModel.fetchCommunityTeams(true);
        HailRemindManager.INSTANCE.setRemindEnabled(isForeground);
        businessInfoViewModel.syncOrderRelations(false);
        if (!contactsHeaderViewModel.getPolling()) {
            contactsHeaderViewModel.startPolling();
        }
        if (needRefresh) {
            recentContactsViewModel.subscribeOnlineStatus();
            recentContactsViewModel.queryTeamVoiceRoomStatus();
        }
        needRefresh = true;
        AppMethodBeat.o(43239);
    }

    public void initListener() {
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgClearEvent(MsgClearEvent event) {
        AppMethodBeat.i(43259);
        // Events that are null or have an empty session id are ignored.
        if (event != null && !TextUtils.isEmpty(event.getSessionId())) {
            recentContactsViewModel.removeContactById(event.getSessionId());
        }
        AppMethodBeat.o(43259);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RecentContactRefreshEvent event) {
        AppMethodBeat.i(43258);
        // Only refresh events with a non-empty session id are passed to the view model.
        if (event != null && !TextUtils.isEmpty(event.sessionId)) {
            recentContactsViewModel.onRecentContactRefresh(event);
        }
        AppMethodBeat.o(43258);
    }

    @Override
    public void markLazyLoaded() {
        AppMethodBeat.i(43257);
        // After lazy loading, exposures held by the listener are submitted.
        super.markLazyLoaded();
        if (exposureListener != null) {
            exposureListener.submitExposures();
        }
        AppMethodBeat.o(43257);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUserInfo(@Nullable UserUpdateVipEvent event) {
        AppMethodBeat.i(43265);
        if (event == null) {
            AppMethodBeat.o(43265);
            return;
        }
        // The VIP update reaches the business-info view model only once it exists.
        if (businessInfoViewModel != null) {
            businessInfoViewModel.onUserUpdateVip(event);
        }
        AppMethodBeat.o(43265);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMessageTop(UpdateMessageTopEvent event) {
    }
}
