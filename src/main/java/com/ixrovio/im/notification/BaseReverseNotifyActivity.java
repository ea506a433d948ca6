/*
 * Base screen for a notice list shown in a reversed vertical RecyclerView, with pull-to-refresh
 * but no load-more. initView builds the adapter over the shared noticeList, hooks up the
 * item-click and refresh listeners, and starts the first load. Each load subscribes to the
 * subclass's getNoticeRequest, and the result handler either replaces or extends noticeList,
 * depending on the anchor left by the previous response. Subclasses supply the request, the page
 * names used for exposure and click tracking, and loadExtra, which runs on every resume.
 */
package com.ixrovio.im.notification;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.R;
import com.ixrovio.im.R2;
import com.ixrovio.im.data.bean.NoticeBaseInfo;
import com.ixrovio.im.data.bean.NoticeList;
import com.ixrovio.im.data.bean.NoticeSimpleInfo;
import com.ixrovio.im.helper.NotifyTraceExposeHelper;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.network.XxqResultSubscriber;
import com.mivomex.common.base.UniverseBaseActivity;
import com.elralix.net.bean.ResponseResult;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.refresh.layout.SmartRefreshLayout;
import com.velvatra.refresh.layout.api.RefreshLayout;
import com.velvatra.tracker.YppTracker;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息列表
 */
public abstract class BaseReverseNotifyActivity extends UniverseBaseActivity {

    @BindView(R2.id.llNotifyList)
    LinearLayoutCompat llNotifyList;
    @BindView(R2.id.sRefreshLayout)
    SmartRefreshLayout sRefreshLayout;
    @BindView(R2.id.rlvNoticeList)
    RecyclerView rlvNoticeList;
    @BindView(R2.id.notifyListToolbar)
    XxqLuxToolbar luxToolbar;

    private SystemNotifyListAdapter adapter;
    private NotifyTraceExposeHelper exposeHelper;
    /**
     * Paging cursor taken from the last response. While it is empty, the next response counts as
     * the first page and replaces the list; it changes only when a response carries a non-null
     * anchor.
     */
    protected String anchor = "";
    /**
     * Handed to the adapter in initView, so it is changed in place and the adapter notified, never
     * replaced.
     */
    private ArrayList<NoticeBaseInfo> noticeList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the patch dispatcher reports the call as handled, the method returns at once and
        // super.onCreate is skipped; the methods below that open with the same call behave alike.
        if (PatchDispatcher.dispatch(new Object[]{savedInstanceState}, this, false, 1378, 0).isSupported) {
            return;
        }
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutId() {
        return R.layout.im_activity_notify_list;
    }

    @Override
    public void initView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1378, 1).isSupported) {
            return;
        }
        super.initView();
        // The third argument reverses the layout, so position 0 is drawn at the bottom and later
        // items stack upward.
        rlvNoticeList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, true));
        llNotifyList.setBackgroundColor(Color.parseColor("#F8F8F8"));

        noticeList = new ArrayList<>();
        // The adapter and noticeList share one list instance, so a position passed to a click
        // callback indexes noticeList directly.
        adapter = new SystemNotifyListAdapter(noticeList);
        adapter.bindToRecyclerView(rlvNoticeList);
        adapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) (adapter, view, position) -> this.onItemChildClick(adapter, view, position));

        exposeHelper = new NotifyTraceExposeHelper(rlvNoticeList, adapter);
        exposeHelper.setElementId(getExposePageName());

        // Only pull-to-refresh is enabled, and each refresh calls loadData with whatever anchor is
        // current.
        sRefreshLayout.setEnableLoadMore(false);
        sRefreshLayout.setOnRefreshListener(layout -> this.onRefresh(layout));

        loadData();
        // setUseEmpty(false) keeps the empty layout hidden until a first-page response reports an
        // empty list.
        setupEmptyView();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, view, new Integer(position)}, this, false, 1378, 9).isSupported) {
            return;
        }
        NoticeBaseInfo info = noticeList.get(position);
        int viewId = view.getId();
        // Only the tvCheckNow child reacts. The route is the pattern's link URL when a pattern
        // exists, otherwise the notice's own URL, and the click is then tracked with that notice's
        // exposure parameters.
        if (viewId == R.id.tvCheckNow) {
            NoticeSimpleInfo pattern = info.getPattern();
            String linkUrl = info.getUrl();
            if (pattern != null) {
                linkUrl = pattern.getLinkUrl();
            }
            ARouter.getInstance().build(linkUrl).navigation();
            YppTracker.trackClickWithMap(getTrackPageName(), exposeHelper.buildExposeParams(info));
        }

    }

    private void onRefresh(RefreshLayout layout) {
        if (PatchDispatcher.dispatch(new Object[]{layout}, this, false, 1378, 8).isSupported) {
            return;
        }
        loadData();
    }

    private void setupEmptyView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1378, 2).isSupported) {
            return;
        }
        adapter.setEmptyView(R.layout.im_system_notice_empty_layout);
        adapter.setUseEmpty(false);
    }

    @Override
    public void onResume() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1378, 3).isSupported) {
            return;
        }
        super.onResume();
        // Android calls onResume after onCreate and on every return to the screen, so loadExtra
        // runs each of those times.
        loadExtra();
    }

    public abstract void loadExtra();

    private void loadData() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1378, 4).isSupported) {
            return;
        }
        addDisposable(getNoticeRequest()
                .subscribeWith(new XxqResultSubscriber<NoticeList>() {
                    @Override
                    public void onSuccesses(NoticeList result) {
                        AppMethodBeat.i(41061);
                        handleNoticeList(result);
                        AppMethodBeat.o(41061);
                    }

                    public void handleNoticeList(NoticeList result) {
                        if (PatchDispatcher.dispatch(new Object[]{result}, this, false, 1377, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(41057);
                        super.onSuccesses(result);
                        // The inner subscriber reaches the activity's private finishRefreshing
                        // through this static accessor; the refresh indicator stops before the
                        // items are handled.
                        finishRefresh(BaseReverseNotifyActivity.this);

                        List<NoticeBaseInfo> items = result.list;

                        // an empty anchor means the first page: replace the current items
                        if ("".equals(anchor)) {
                            // Example: with anchor "" and an empty response, the list is cleared
                            // and the empty layout enabled; with anchor "x", the same response
                            // appends nothing and leaves the empty flag as it was.
                            exposeHelper.pauseTracking();
                            noticeList.clear();
                            adapter.setUseEmpty(items.isEmpty());
                            exposeHelper.resumeTracking();
                        }
                        noticeList.addAll(items);
                        adapter.notifyDataChanged();
                        // A null anchor keeps the old cursor. For example, if anchor is "" and
                        // responses never carry one, every load replaces the whole list.
                        anchor = result.anchor == null ? anchor : result.anchor;
                        AppMethodBeat.o(41057);
                    }

                    @Override
                    public void reportError(String errorMessage) {
                        if (PatchDispatcher.dispatch(new Object[]{errorMessage}, this, false, 1377, 1).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(41060);
                        super.reportError(errorMessage);

                        // An error also stops the refresh indicator, and it leaves the list and
                        // the anchor unchanged.
                        finishRefresh(BaseReverseNotifyActivity.this);
                        AppMethodBeat.o(41060);
                    }

                }));
    }

    public abstract String getExposePageName();

    public abstract String getTrackPageName();

    /**
     * Static accessors such as this one let code that holds only the activity reach its private
     * members.
     */
    public static void finishRefresh(BaseReverseNotifyActivity baseReverseNotifyActivity) {
        baseReverseNotifyActivity.finishRefreshing();
    }

    private void finishRefreshing() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1378, 5).isSupported) {
            return;
        }
        // The view fields are null after unbinding, so a response that arrives later skips the
        // refresh layout rather than dereferencing it.
        if (sRefreshLayout != null) {
            sRefreshLayout.finishRefresh();
            sRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1378, 6).isSupported) {
            return;
        }
        // The result is set to OK before the default back handling finishes the activity, so the
        // caller receives RESULT_OK when the user leaves by back.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1378, 7).isSupported) {
            return;
        }
        super.onDestroy();
        // exposeHelper is still null if initView never ran.
        if (exposeHelper != null) {
            exposeHelper.releaseTracking();
        }
    }

    public abstract Flowable<ResponseResult<NoticeList>> getNoticeRequest();

    public static NotifyTraceExposeHelper getExposeHelper(BaseReverseNotifyActivity activity) {
        return activity.exposeHelper;
    }

    public static ArrayList getNoticeList(BaseReverseNotifyActivity activity) {
        return activity.noticeList;
    }

    public static SystemNotifyListAdapter getAdapter(BaseReverseNotifyActivity activity) {
        return activity.adapter;
    }
}
