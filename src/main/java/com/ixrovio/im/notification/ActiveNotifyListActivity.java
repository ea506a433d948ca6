package com.ixrovio.im.notification;

import android.view.View;

import butterknife.BindView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.R;
import com.ixrovio.im.R2;
import com.ixrovio.im.data.api.IMBusinessApi;
import com.ixrovio.im.data.bean.NoticeList;
import com.ixrovio.im.helper.NotifySessionIdManager;
import com.ixrovio.im.view.NotifyHeaderView;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.mivomex.common.util.DateUtil;
import com.mivomex.common.util.ResourceUtil;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.sdk.RecentContact;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.tracker.YppTracker;
import com.velvatra.tracker.annotation.PageId;

import io.reactivex.Flowable;

import java.util.Map;

import kotlin.Unit;

/**
 * @Package com.ixrovio.im.notification
 * @ClassName ActiveNotifyListActivity
 * @Description 通知列表
 */
@PageId(name = "PageId-53G8427D")
public class ActiveNotifyListActivity extends BaseReverseNotifyActivity {

    public String notifyTitle;

    private String sessionId;

    @BindView(R2.id.notifyHeaderView)
    NotifyHeaderView notifyHeaderView;

    public ActiveNotifyListActivity() {
        AppMethodBeat.i(40969);
        notifyTitle = ResourceUtil.getString(R.string.im_activity_notification);
        sessionId = NotifySessionIdManager.INSTANCE.getOrderSessionId();
        AppMethodBeat.o(40969);
    }

    @Override
    public Flowable<ResponseResult<NoticeList>> getNoticeRequest() {

        PatchResult result = PatchDispatcher.dispatch(new Object[]{}, this, false, 1368, 0);
        if (result.isSupported) {
            return (Flowable<ResponseResult<NoticeList>>) result.result;
        }
        AppMethodBeat.i(40970);
        Flowable<ResponseResult<NoticeList>> flowable = IMBusinessApi.INSTANCE.getNoticePage(2, anchor, 20);
        AppMethodBeat.o(40970);
        return flowable;
    }

    @Override
    public void loadExtra() {

        if (PatchDispatcher.dispatch(new Object[]{}, this, false, 1368, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(40971);
        IMService.getInstance().getContactManager().clearUnreadCount(sessionId, SessionTypeEnum.P2P);
        AppMethodBeat.o(40971);
    }

    @Override
    public void initView() {

        if (PatchDispatcher.dispatch(new Object[]{}, this, false, 1368, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(40972);
        super.initView();

        luxToolbar.addLeftItem(new ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(view -> onBackClick(view)))
                .addRightItem(new ToolbarItem(1, R.string.llux_xe6ad).setOnClickListener(view -> onMoreClick(view)))
                .setDividerVisible(true)
                .setTitle(notifyTitle);

        notifyHeaderView.setHintText(ResourceUtil.getString(R.string.im_activity_notify_hint));

        GeneralPreference generalPreference = GeneralPreference.getInstance();
        final long now = System.currentTimeMillis();
        final boolean shouldHide = DateUtil.isSameDay(generalPreference.getNotifyHintCloseTime(), now);

        NotifyOperationMenu.Companion.create().queryRecent(sessionId, (sessionInfo) -> updateHeaderVisibility(shouldHide, sessionInfo));
        notifyHeaderView.setNotifyHeaderListener(new NotifyHeaderView.NotifyHeaderListener() {
            @Override
            public void onOpen() {
                if (PatchDispatcher.dispatch(new Object[]{}, this, false, 1367, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(40967);
                NotifyOperationMenu.Companion.create().setNotifyEnabled(false, sessionId);
                AppMethodBeat.o(40967);
            }

            @Override
            public void onClose() {
                if (PatchDispatcher.dispatch(new Object[]{}, this, false, 1367, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(40968);
                YppTracker.trackClickWithParams("ElementId-6F226EB6", "PageId-53G8427D", (Map) null);
                generalPreference.setNotifyHintCloseTime(now);
                AppMethodBeat.o(40968);
            }
        });
        AppMethodBeat.o(40972);
    }

    @Override
    public String getTrackPageName() {
        return "ElementId-9G939BF3";
    }

    @Override
    public String getExposePageName() {
        return "ElementId-9BBCEF9B";
    }


    private void onBackClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 1368, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(40979);
        onBackPressed();
        AppMethodBeat.o(40979);
    }

    private void onMoreClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 1368, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(40978);
        setupEmptyView();
        AppMethodBeat.o(40978);
    }

    /**
     * 新消息提醒
     */
    private Unit updateHeaderVisibility(boolean shouldHide, RecentContact recentContact) {

        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Boolean(shouldHide), recentContact}, this, false, 1368, 5);
        if (result.isSupported) {
            return (Unit) result.result;
        }
        AppMethodBeat.i(40977);
        boolean isDisable = recentContact != null && recentContact.isNoDisturb();
        if (isDisable && !shouldHide) {
            notifyHeaderView.setVisibility(View.VISIBLE);
        } else {
            notifyHeaderView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(40977);
        return null;
    }

    private void setupEmptyView() {
        if (PatchDispatcher.dispatch(new Object[]{}, this, false, 1368, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(40974);
        NotifyOperationMenu.Companion.create().notifySwitchDialog(sessionId, isSetNotify -> hideHeader(isSetNotify));
        AppMethodBeat.o(40974);
    }

    private Unit hideHeader(Boolean isSetNotify) {

        PatchResult result = PatchDispatcher.dispatch(new Object[]{isSetNotify}, this, false, 1368, 4);
        if (result.isSupported) {
            return (Unit) result.result;
        }
        AppMethodBeat.i(40975);
        if (isSetNotify) {
            notifyHeaderView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(40975);
        return null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 1368, 8).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
