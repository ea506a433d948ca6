/*
 * Shows the official notice list. It fetches notice pages through IMBusinessApi, clears the
 * session's unread count, and builds a toolbar and a header view. The session id is read from
 * NotifySessionIdManager in the constructor and shared by every later call to IMService and
 * NotifyOperationMenu. The header is visible only when the recent contact is set to no-disturb and
 * the header was not closed earlier today. Closing it stores the time in GeneralPreference, and
 * the right toolbar button opens a switch dialog whose answer can hide it. Most methods first ask
 * PatchDispatcher, and a supported result replaces the method body.
 */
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

@PageId(name = "PageId-F84C5FGF")
public class OfficialNoticeActivity extends BaseReverseNotifyActivity {
    /**
     * Bound by OfficialNoticeActivity_ViewBinding from the layout, and set back to null when that
     * binding is unbound.
     */
    @BindView(R2.id.notifyHeaderView)
    NotifyHeaderView notifyHeaderView;
    public String title;
    /** 聊天的sessionId */
    private String sessionId;

    /**
     * Fills title and sessionId at construction, so initView and loadExtra already have both when
     * the base class calls them.
     */
    public OfficialNoticeActivity() {
        AppMethodBeat.i(41193);
        title = ResourceUtil.getString(R.string.im_official_notice);
        sessionId = NotifySessionIdManager.INSTANCE.getGroupSessionId();
        AppMethodBeat.o(41193);
    }

    @Override
    public Flowable<ResponseResult<NoticeList>> getNoticeRequest() {
        // When the dispatcher reports this call as supported, its result is returned instead of
        // the request built below.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 1391, 0);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(41195);
        // Uses the inherited anchor field, so the page that is requested depends on that field's
        // value at the moment of the call.
        Flowable<ResponseResult<NoticeList>> notice = IMBusinessApi.INSTANCE.getNoticePage(3, anchor, 20);
        AppMethodBeat.o(41195);
        return notice;
    }

    /**
     * 额外操作，如果需要直接加载其他数据
     */
    @Override
    public void loadExtra() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1391, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(41197);
        // Clears the unread count of the shared session, treated as a P2P session, as soon as this
        // list loads its extra data.
        IMService.getInstance().getContactManager().clearUnreadCount(sessionId, SessionTypeEnum.P2P);
        AppMethodBeat.o(41197);
    }

    @Override
    public void initView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1391, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(41200);
        // Runs the base setup first, and only then uses the inherited luxToolbar field.
        super.initView();
        // The left item goes back and the right item opens the notification switch dialog; the
        // title is the string read in the constructor.
        luxToolbar.addLeftItem(new ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(v -> onBackClick(v)))
                .addRightItem(new ToolbarItem(1, R.string.llux_xe6ad).setOnClickListener(v -> onMenuClick(v)))
                .setDividerVisible(true)
                .setTitle(title);

        notifyHeaderView.setHintText(ResourceUtil.getString(R.string.im_official_notify_hint));
        GeneralPreference preference = GeneralPreference.getInstance();
        // Taken once here for the check below; onClose stores the time of the click.
        long now = System.currentTimeMillis();
        // 今天不再弹出
        boolean popup = DateUtil.isSameDay(preference.getNotifyHeaderCloseTime(), now);
        // The header's visibility is decided inside the queryRecent callback, with popup captured
        // from the check above.
        NotifyOperationMenu.Companion.create().queryRecent(sessionId,
                recentContact -> updateHeaderVisibility(popup, recentContact));

        notifyHeaderView.setNotifyHeaderListener(new NotifyHeaderView.NotifyHeaderListener() {
            @Override
            public void onOpen() {
                // Inside the anonymous listener, this refers to the listener, so the dispatch is
                // made for the listener and not for the activity.
                if (PatchDispatcher.dispatch(new Object[0], this, false, 1390, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(41188);
                // Opening the header calls setNotifyEnabled(false, ...) for this session.
                NotifyOperationMenu.Companion.create().setNotifyEnabled(false, sessionId);
                AppMethodBeat.o(41188);
            }

            @Override
            public void onClose() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 1390, 1).isSupported) {
                    return;
                }
                // The stored click time makes a later initView on the same day compute popup as
                // true, so the header stays hidden for the rest of that day.
                AppMethodBeat.i(41190);
                // 今天不再弹出
                preference.setNotifyHeaderCloseTime(System.currentTimeMillis());
                AppMethodBeat.o(41190);
            }
        });
        AppMethodBeat.o(41200);
    }

    private void onBackClick(View view) {
        if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 1391, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(41212);
        onBackPressed();
        AppMethodBeat.o(41212);
    }

    private void onMenuClick(View v) {
        if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 1391, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(41210);
        // The menu button goes through setupEmptyView, which only opens the notification switch
        // dialog.
        setupEmptyView();
        AppMethodBeat.o(41210);
    }

    private Unit updateHeaderVisibility(boolean popup, RecentContact it) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Boolean(popup), it}, this, false, 1391, 5);
        if (result.isSupported) {
            return (Unit) result.result;
        }
        AppMethodBeat.i(41208);
        // A null recent contact counts as not no-disturb, so the header stays hidden.
        boolean notDisturb = it != null && it.isNoDisturb();

        // Despite its name, popup being true hides the header. For example, a no-disturb contact
        // whose header was last closed yesterday gives popup false and the header becomes VISIBLE;
        // if it was closed earlier today, the header becomes GONE.
        if (notDisturb && !popup) {
            notifyHeaderView.setVisibility(View.VISIBLE);
        } else {
            notifyHeaderView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(41208);
        return null;
    }

    private void setupEmptyView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1391, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(41205);
        // The dialog's Boolean answer is passed on to onHeaderDismissed.
        NotifyOperationMenu.Companion.create().notifySwitchDialog(sessionId, ignore -> onHeaderDismissed(ignore));
        AppMethodBeat.o(41205);
    }

    private Unit onHeaderDismissed(Boolean ignore) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{ignore}, this, false, 1391, 4);
        if (result.isSupported) {
            return (Unit) result.result;
        }
        AppMethodBeat.i(41206);
        // ignore is unboxed here, so a null answer throws NullPointerException. True hides the
        // header; false only records a click event.
        if (ignore) {
            notifyHeaderView.setVisibility(View.GONE);
        } else {
            YppTracker.trackClickWithParams("ElementId-H8HGH4B2", "PageId-F84C5FGF", (Map) null);
        }
        AppMethodBeat.o(41206);
        return null;
    }

    @Override
    public String getExposePageName() {
        // Fixed page names used for exposure and tracking events.
        return "ElementId-FDH2HE55";
    }

    @Override
    public String getTrackPageName() {
        return "ElementId-29HE5EGF";
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasFocus)}, this, false, 1391, 8).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);

        // Reports the focus change to AppMethodBeat after the base handling has run.
        AppMethodBeat.at(this, hasFocus);
    }
}
