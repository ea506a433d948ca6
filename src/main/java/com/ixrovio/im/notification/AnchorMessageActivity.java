/*
 * Shows a paged list of MsgUnionModel notifications for the session id taken from
 * NotifySessionIdManager, lets the user accept or reject items and manages a header tied to the
 * session's no-disturb state. initView builds the toolbar, header, adapter and refresh layout in
 * that order, and initRefresh requests the first page through IMBusinessApi. An accept or reject
 * tap goes through checkUnionMessage, then a confirm dialog, then updateUnionMemberStatus. The
 * last tapped item is kept in mMsgUnionModel so that an AnchorMsgEvent delivered by EventBus can
 * update its label. Each method first calls PatchDispatcher and returns at once when the result
 * reports isSupported.
 */
package com.ixrovio.im.notification;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.R;
import com.ixrovio.im.data.AnchorMsgEvent;
import com.ixrovio.im.data.api.IMBusinessApi;
import com.ixrovio.im.data.bean.MsgUnionModel;
import com.ixrovio.im.data.bean.NotifyUnionList;
import com.ixrovio.im.data.bean.UnionMsgCheckResult;
import com.ixrovio.im.data.bean.NoticeSimpleInfo;
import com.ixrovio.im.helper.NotifySessionIdManager;
import com.ixrovio.im.view.NotifyHeaderView;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.network.XxqResultSubscriber;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.mivomex.common.base.UniverseBaseActivity;
import com.mivomex.common.util.DateUtil;
import com.mivomex.common.util.ResourceUtil;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.sdk.RecentContact;
import com.velvatra.lux.widget.dialog.LuxAlertDialog;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.refresh.layout.SmartRefreshLayout;
import com.velvatra.refresh.layout.api.RefreshLayout;
import com.velvatra.refresh.layout.listener.OnRefreshListener;
import com.velvatra.tracker.annotation.PageId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@PageId(name = "PageId-FF6E946G")
public class AnchorMessageActivity extends UniverseBaseActivity {
    /**
     * Toolbar title, read from resources in the constructor and applied by initToolbar.
     */
    public String title;

    @BindView(6624)
    XxqLuxToolbar luxToolbar;
    @BindView(6623)
    NotifyHeaderView notifyHeaderView;

    @BindView(6483)
    LinearLayoutCompat llNotifyList;
    @BindView(6806)
    RecyclerView rlvNoticeList;
    @BindView(6826)
    SmartRefreshLayout sRefreshLayout;
    /**
     * The same list instance is handed to the adapter, so code edits this list and then calls
     * notifyDataSetChanged rather than giving the adapter new data.
     */
    private List<MsgUnionModel> mMessages;
    private AnchorNotifyListAdapter mNotifyAdapter;
    /**
     * The item behind the latest row or child click; updateMsgStatus changes this item when an
     * event arrives, and it stays null until the first tap.
     */
    private MsgUnionModel mMsgUnionModel;

    /**
     * Paging cursor: empty asks for the first page, and each successful load replaces it with the
     * anchor the server returns.
     */
    private String anchorId;
    /**
     * Fixed when the activity is constructed; unread clearing, the header query and the notify
     * menu all use this id.
     */
    private String sessionId;

    public AnchorMessageActivity() {
        // AppMethodBeat.i and AppMethodBeat.o are called in pairs with the same number, so every
        // early return below calls o before leaving.
        AppMethodBeat.i(41003);
        title = ResourceUtil.getString(R.string.im_anchor_message);
        anchorId = "";
        sessionId = NotifySessionIdManager.INSTANCE.getTeamSessionId();
        AppMethodBeat.o(41003);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_activity_notify_list;
    }

    @Override
    public void onResume() {
        // When the dispatcher reports isSupported, the method returns without running its body,
        // super.onResume included.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1375, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(41004);
        super.onResume();
        // Runs on every resume, so coming back from a page opened by a link clears the unread
        // count again.
        IMService.getInstance().getContactManager().clearUnreadCount(sessionId, SessionTypeEnum.P2P);
        AppMethodBeat.o(41004);
    }

    @Override
    public void initView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1375, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(41005);
        super.initView();

        // initRefresh has to run after initAdapter: it calls initEmptyView on mNotifyAdapter, and
        // the load callback writes into mMessages, both of which initAdapter creates.
        initToolbar();
        initHeader();
        initAdapter();
        initRefresh();
        AppMethodBeat.o(41005);
    }

    private void initAdapter() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1375, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(41006);

        // reverseLayout is true, so the first list item is drawn at the bottom and later items
        // stack upward.
        rlvNoticeList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, true));
        llNotifyList.setBackgroundColor(Color.parseColor("#F8F8F8"));

        mMessages = new ArrayList<>();
        mNotifyAdapter = new AnchorNotifyListAdapter(mMessages);
        mNotifyAdapter.bindToRecyclerView(rlvNoticeList);
        // Child clicks carry the accept, reject and card buttons; a tap on the row itself goes to
        // onItemClick.
        mNotifyAdapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener)(adapter,view,position)->onItemChildClick(adapter,view,position));
        mNotifyAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener)(adapter,view,position)->onItemClick(adapter,view,position));
        AppMethodBeat.o(41006);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, view, new Integer(position)}, this, false, 1375, 28).isSupported) {
            return;
        }
        AppMethodBeat.i(41044);
        mMsgUnionModel = (MsgUnionModel)adapter.getItem(position);
        int id = view.getId();
        // Reject maps to status 2 and accept to status 1; these numbers flow on to the check
        // request, the dialog texts and the final update.
        if (id == R.id.tvReject){
            handleUnionAction(mMsgUnionModel, 2);
        }else if (id == R.id.tvAccept){
            handleUnionAction(mMsgUnionModel, 1);
        }else if (id == R.id.cardClickView){
            // The card opens the model's own url, while a row tap opens the pattern's link url.
            navigateTo(mMsgUnionModel.getUrl());
        }
        AppMethodBeat.o(41044);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, view, new Integer(position)}, this, false, 1375, 27).isSupported) {
            return;
        }
        AppMethodBeat.i(41043);
        mMsgUnionModel = (MsgUnionModel) adapter.getItem(position);
        // A missing item or a missing pattern ends the tap with no navigation.
        if (mMsgUnionModel == null) {
            AppMethodBeat.o(41043);
            return;
        }

        NoticeSimpleInfo pattern = mMsgUnionModel.getPattern();
        if (pattern == null) {
            AppMethodBeat.o(41043);
            return;
        }
        navigateTo(pattern.getLinkUrl());
        AppMethodBeat.o(41043);
    }

    private void handleUnionAction(MsgUnionModel messageModel, int status) {
        if (PatchDispatcher.dispatch(new Object[]{messageModel, new Integer(status)}, this, false, 1375, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(41007);
        // The model gets its label and loses its buttons before any request is made; the list is
        // redrawn only later, by sendHandleRequest or updateMsgStatus.
        messageModel.setHandledResult(status == 2 ? "已拒绝" : "已同意");
        messageModel.setIsbutton(false);
        String toastText = getToastText(messageModel);
        // Example: rejecting an item whose toastText has 25 characters gives a 29-character title,
        // which showConfirmDialog then puts into the dialog body.
        String dialogTitle = (status == 2 ? "确定拒绝" : "确定同意") + toastText;
        checkUnionMsg(messageModel.getData(), status, dialogTitle);
        AppMethodBeat.o(41007);
    }

    private String getToastText(MsgUnionModel messageModel) {
        // Methods that return a value hand back the dispatcher's result when it reports
        // isSupported.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{messageModel}, this, false, 1375, 4);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(41008);
        // Null data falls back to the model title; data without a toastText key yields an empty
        // string, so the dialog title is just the 4-character prefix.
        if (messageModel.getData() == null) {
            String title = messageModel.getTitle();
            AppMethodBeat.o(41008);
            return title;
        } else if (messageModel.getData().containsKey("toastText")) {
            String toastText = messageModel.getData().get("toastText");
            AppMethodBeat.o(41008);
            return toastText;
        } else {
            AppMethodBeat.o(41008);
            return "";
        }
    }

    private void checkUnionMsg(final HashMap<String, String> yypGroupUnionInfo, final int status, final String message) {
        if (PatchDispatcher.dispatch(new Object[]{yypGroupUnionInfo, new Integer(status), message}, this, false, 1375, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(41009);
        // addDisposable ties the request to this activity's disposables.
        addDisposable(IMBusinessApi.INSTANCE.checkUnionMessage(yypGroupUnionInfo, status).subscribeWith(new XxqResultSubscriber<UnionMsgCheckResult>() {
            @Override
            public void onSuccesses(UnionMsgCheckResult unionMsgCheckResult) {
                if (PatchDispatcher.dispatch(new Object[]{unionMsgCheckResult}, this, false, 1371, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(40989);
                super.onSuccesses(unionMsgCheckResult);
                // When the check passes, a reject shows the locally built question and an accept
                // shows the server message; when it fails, only a toast of the server message
                // appears and no update is sent.
                if (unionMsgCheckResult.getResult()) {
                    if (status == 2) {
                        showConfirmDialog(message, yypGroupUnionInfo, status);
                    } else {
                        showConfirmDialog(unionMsgCheckResult.getMsg(), yypGroupUnionInfo, status);
                    }

                } else {
                    LuxToast.show(unionMsgCheckResult.getMsg());
                }
                AppMethodBeat.o(40989);
            }
        }));
        AppMethodBeat.o(41009);
    }

    private void showConfirmDialog(String title, HashMap<String, String> yypGroupUnionInfo, int handleType) {
        if (PatchDispatcher.dispatch(new Object[]{title, yypGroupUnionInfo, new Integer(handleType)}, this, false, 1375, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(41010);
        // Long texts go into the dialog body, short ones into its title
        if (title.length() > 28) {
            new LuxAlertDialog.Builder(this)
                    .setMessage(title)
                    .setNegativeButton("取消", (dialog,which)->onCancelClick(dialog,which))
                    .setPositiveButton("确定", (dialog,which)->onCancelConfirm(yypGroupUnionInfo,handleType,dialog,which))
                    .show();
        } else {
            new LuxAlertDialog.Builder(this)
                    .setTitle(title)
                    .setNegativeButton("取消", (dialog,which)->onConfirmClick(dialog,which))
                    .setPositiveButton("确定", (dialog,which)->onOkConfirm(yypGroupUnionInfo,handleType,dialog,which))
                    .show();
        }
        AppMethodBeat.o(41010);
    }

    /**
     * Negative button of the body-text dialog: it only dismisses, so no request is sent.
     */
    private static void onCancelClick(DialogInterface dialog, int which) {
        if (PatchDispatcher.dispatch(new Object[]{dialog, new Integer(which)}, null, true, 1375, 26).isSupported) {
            return;
        }
        AppMethodBeat.i(41042);
        dialog.dismiss();
        AppMethodBeat.o(41042);
    }

    /**
     * Positive button of the body-text dialog; it sends the update for the map and status captured
     * when the dialog was built.
     */
    private void onCancelConfirm(HashMap yypGroupUnionInfo, int handleType, DialogInterface dialog, int which) {
        if (PatchDispatcher.dispatch(new Object[]{yypGroupUnionInfo, new Integer(handleType), dialog, new Integer(which)}, this, false, 1375, 25).isSupported) {
            return;
        }
        AppMethodBeat.i(41041);
        sendHandleRequest(yypGroupUnionInfo, handleType);
        AppMethodBeat.o(41041);
    }

    /**
     * Negative button of the title-only dialog; it also only dismisses.
     */
    private static void onConfirmClick(DialogInterface dialog, int which) {
        if (PatchDispatcher.dispatch(new Object[]{dialog, new Integer(which)}, null, true, 1375, 24).isSupported) {
            return;
        }
        AppMethodBeat.i(41040);
        dialog.dismiss();
        AppMethodBeat.o(41040);
    }

    /**
     * Positive button of the title-only dialog, with the same request as onCancelConfirm.
     */
    private void onOkConfirm(HashMap yypGroupUnionInfo, int handleType, DialogInterface dialog, int which) {
        if (PatchDispatcher.dispatch(new Object[]{yypGroupUnionInfo, new Integer(handleType), dialog, new Integer(which)}, this, false, 1375, 23).isSupported) {
            return;
        }
        AppMethodBeat.i(41038);
        sendHandleRequest(yypGroupUnionInfo, handleType);
        AppMethodBeat.o(41038);
    }

    private void navigateTo(String linkUrl) {
        if (PatchDispatcher.dispatch(new Object[]{linkUrl}, this, false, 1375, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(41011);
        // A null or empty link does nothing; any other string is passed to ARouter as a route
        // path.
        if (TextUtils.isEmpty(linkUrl)) {
            AppMethodBeat.o(41011);
            return;
        }
        ARouter.getInstance()
                .build(linkUrl)
                .navigation();
        AppMethodBeat.o(41011);
    }

    private void initToolbar() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1375, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(41012);
        // The left item goes back through onBackPressed, so the RESULT_OK result is set there too;
        // the right item opens the notify operation menu.
        luxToolbar
                .addLeftItem(new ToolbarItem(1, R.string.llux_xe6af)
                        .setOnClickListener((v)->onBackClick(v)))
                .addRightItem(new ToolbarItem(1, R.string.llux_xe6ad)
                        .setOnClickListener((v)->onMoreClick(v)))
                .setDividerVisible(true)
                .setTitle(title);
        AppMethodBeat.o(41012);
    }

    private void onBackClick(View x) {
        if (PatchDispatcher.dispatch(new Object[]{x}, this, false, 1375, 22).isSupported) {
            return;
        }
        AppMethodBeat.i(41036);
        onBackPressed();
        AppMethodBeat.o(41036);
    }

    private void onMoreClick(View x) {
        if (PatchDispatcher.dispatch(new Object[]{x}, this, false, 1375, 21).isSupported) {
            return;
        }
        AppMethodBeat.i(41035);
        openOperationMenu();
        AppMethodBeat.o(41035);
    }

    private void initRefresh() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1375, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(41013);
        // Only pull-to-refresh is enabled; there is no load-more gesture for later pages.
        sRefreshLayout.setEnableLoadMore(false);
        sRefreshLayout.setOnRefreshListener((OnRefreshListener) (refreshLayout)->onRefresh(refreshLayout));
        // initEmptyView runs just after the request is issued and turns the empty view off; the
        // first-page response turns it back on only if that page has no items.
        loadNotifyList();
        initEmptyView();
        AppMethodBeat.o(41013);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        if (PatchDispatcher.dispatch(new Object[]{refreshLayout}, this, false, 1375, 20).isSupported) {
            return;
        }
        AppMethodBeat.i(41033);
        loadNotifyList();
        AppMethodBeat.o(41033);
    }

    private void initEmptyView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1375, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(41016);
        mNotifyAdapter.setEmptyView(R.layout.im_system_notice_empty_layout);
        mNotifyAdapter.isUseEmpty(false);
        AppMethodBeat.o(41016);
    }

    private void loadNotifyList() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1375, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(41017);
        // Requests 20 items after the current anchor.
        addDisposable(IMBusinessApi.INSTANCE.getUnionNotifyPage(anchorId, 20).subscribeWith(new XxqResultSubscriber<NotifyUnionList>() {
            @Override
            public void onSuccesses(NotifyUnionList list) {
                if (PatchDispatcher.dispatch(new Object[]{list}, this, false, 1372, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(40996);
                super.onSuccesses(list);
                // The spinner stops before the list is touched, so it stops even if the list
                // handling below throws.
                stopRefreshing();
                List<MsgUnionModel> moreItems = list.getList();

                // An empty anchor means the first page was requested
                if (TextUtils.isEmpty(anchorId)) {
                    mMessages.clear();
                    // The empty view is decided only on a first-page load, from whether that page
                    // came back empty.
                    mNotifyAdapter.isUseEmpty(moreItems.isEmpty());
                }

                // Example: with an empty anchor the list is cleared and filled with the first 20
                // items, and the returned anchor is stored; the next call sends that anchor and
                // appends its items.
                anchorId = list.getAnchor();
                mMessages.addAll(moreItems);
                mNotifyAdapter.notifyDataSetChanged();

                AppMethodBeat.o(40996);
            }

            @Override
            public void reportError(String message) {
                if (PatchDispatcher.dispatch(new Object[]{message}, this, false, 1372, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(40997);
                // A failed load only stops the refresh spinner; the list and the anchor stay as
                // they were.
                super.reportError(message);
                stopRefreshing();
                AppMethodBeat.o(40997);
            }
        }));
        AppMethodBeat.o(41017);
    }

    private void stopRefreshing() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1375, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(41019);
        // Guards against a refresh layout that was never bound.
        if (sRefreshLayout != null) {
            sRefreshLayout.finishRefresh();
            sRefreshLayout.finishLoadMore();
        }
        AppMethodBeat.o(41019);
    }

    private void initHeader() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1375, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(41023);
        // The hint text comes from resources; whether the header is shown is decided later, in the
        // queryRecent callback.
        notifyHeaderView.setHintText(ResourceUtil.getString(R.string.im_anchor_notify_hint));
        GeneralPreference preference = GeneralPreference.getInstance();
        long now = System.currentTimeMillis();
        // The day check uses "now" from when the header was built; the close time is taken at the
        // click. Example: page opened at 23:59 and header closed at 00:01 stores the new day.
        boolean closedToday = DateUtil.isSameDay(preference.getNotifyHeaderCloseTime(),now);
        // The recent-contact lookup answers through a callback; closedToday is captured now, so a
        // close made before the answer comes does not change this decision.
        NotifyOperationMenu.Companion.create().queryRecent(sessionId, (contact)->updateHeaderVisibility(closedToday, contact));
        notifyHeaderView.setNotifyHeaderListener(new NotifyHeaderView.NotifyHeaderListener() {
            @Override
            public void onOpen() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 1373, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(40999);
                // Opening from the header calls setNotifyEnabled with false for this session.
                NotifyOperationMenu.Companion.create().setNotifyEnabled(false, AnchorMessageActivity.this.sessionId);
                AppMethodBeat.o(40999);
            }

            @Override
            public void onClose() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 1373, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(41000);
                // Stores the close time; the next time a header is built on the same day,
                // closedToday is true and the header stays hidden.
                preference.setNotifyHeaderCloseTime(System.currentTimeMillis());
                AppMethodBeat.o(41000);
            }
        });
        AppMethodBeat.o(41023);
    }

    private Unit updateHeaderVisibility(boolean closed, RecentContact contact) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Boolean(closed), contact}, this, false, 1375, 19);
        if (result.isSupported) {
            return (Unit) result.result;
        }
        AppMethodBeat.i(41031);
        // The header is visible only when the contact exists, is in no-disturb mode and the header
        // was not closed today. Example: no-disturb on and last closed yesterday gives VISIBLE; no
        // contact at all gives GONE.
        boolean hasDisableNotify = contact != null && contact.isNoDisturb();
        if (hasDisableNotify && !closed) {
            notifyHeaderView.setVisibility(View.VISIBLE);
        } else {
            notifyHeaderView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(41031);
        // Returns null in place of Unit for the function-typed callback.
        return null;
    }

    private void openOperationMenu() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1375, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(41024);
        // The menu reports the new switch state through hideHeaderIfNeeded.
        NotifyOperationMenu.Companion.create().notifySwitchDialog(sessionId, (disabled)->hideHeaderIfNeeded(disabled));
        AppMethodBeat.o(41024);
    }

    private Unit hideHeaderIfNeeded(Boolean disabled) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{disabled}, this, false, 1375, 18);
        if (result.isSupported) {
            return (Unit) result.result;
        }
        AppMethodBeat.i(41029);
        // A true value hides the header; false leaves it as it is, so this path never shows the
        // header.
        if (disabled) {
            notifyHeaderView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(41029);
        return null;
    }

    private void sendHandleRequest(HashMap<String, String> yypGroupUnionInfo, int status) {
        if (PatchDispatcher.dispatch(new Object[]{yypGroupUnionInfo, new Integer(status)}, this, false, 1375, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(41025);
        // The update sends the chosen status with an empty string as its third argument.
        addDisposable(IMBusinessApi.INSTANCE.updateUnionMemberStatus(yypGroupUnionInfo,status, "").subscribeWith(new XxqResultSubscriber<Boolean>(null, true, "", true) {
            @Override
            public void onSuccesses(Boolean isSuccess) {
                if (PatchDispatcher.dispatch(new Object[]{isSuccess}, this, false, 1374, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(41001);
                super.onSuccesses(isSuccess);
                // Only a true result shows the label toast and refreshes the list.
                if (!isSuccess) {
                    AppMethodBeat.o(41001);
                    return;
                }
                LuxToast.show(status == 2 ? "已拒绝" : "已同意");

                if (mNotifyAdapter != null) {
                    mNotifyAdapter.notifyDataSetChanged();
                }

                AppMethodBeat.o(41001);
            }
        }));
        AppMethodBeat.o(41025);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMsgStatus(AnchorMsgEvent anchorMsgEvent) {
        if (PatchDispatcher.dispatch(new Object[]{anchorMsgEvent}, this, false, 1375, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(41026);
        // Only events whose action is 102 change anything, and only when an item has been tapped;
        // status 1 and 2 set the accept and reject labels, and any other status clears the label.
        if (anchorMsgEvent != null && anchorMsgEvent.getAction() == 102) {
            if (mMsgUnionModel != null) {
                mMsgUnionModel.setIsbutton(false);
                if (anchorMsgEvent.getStatus() == 1) {
                    mMsgUnionModel.setHandledResult("已同意");
                } else if (anchorMsgEvent.getStatus() == 2) {
                    mMsgUnionModel.setHandledResult("已拒绝");
                } else {
                    mMsgUnionModel.setHandledResult("");
                }
                // The buttons are hidden on the last tapped item no matter which status the event
                // carries.
                mNotifyAdapter.notifyDataSetChanged();
            }
        }
        AppMethodBeat.o(41026);
    }

    @Override
    public void onBackPressed() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1375, 17).isSupported) {
            return;
        }
        AppMethodBeat.i(41027);
        // The OK result is set before super.onBackPressed finishes the activity, so the caller
        // receives it on both the toolbar and the system back path.
        setResult(RESULT_OK);
        super.onBackPressed();
        AppMethodBeat.o(41027);
    }

    @Override
    public boolean isEventBusEnabled() {
        // updateMsgStatus receives AnchorMsgEvent only while this instance is registered with
        // EventBus.
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 1375, 29).isSupported) {
            return;
        }
        // The window focus change is passed to super before AppMethodBeat.at is called with the
        // new focus state.
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
