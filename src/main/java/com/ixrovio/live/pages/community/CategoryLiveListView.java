/*
 * Shows a paged, two-column grid of live rooms for one category, built on the pull-to-refresh data
 * view. Refresh and load-more both build a DataMiner over the same category request; refresh first
 * clears the paging anchor. Each response is parsed into home items, which update the anchor, the
 * end flag and the footer, and a copy is handed back for display. Tapping a room opens its scheme
 * and sends a tracking event. The adapter built in createAdapter is read later by the grid's span
 * lookup.
 */
package com.ixrovio.live.pages.community;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.utils.CommonUtils;
import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew;
import com.ixrovio.live.pages.HomeRepository;
import com.ixrovio.live.pages.adapter.CategoryLiveListAdapter;
import com.ixrovio.live.pages.api.bean.res.BaseListBean;
import com.ixrovio.live.pages.api.bean.res.HomeAggregateInfo;
import com.ixrovio.live.pages.api.bean.res.LocationRequestInfo;
import com.ixrovio.lux.live.data.HomeItemInfo;
import com.ixrovio.lux.live.data.LiveRoomInfo;
import com.elralix.net.bean.ResponseResult;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.elralix.ui.recycleview.GridItemDecoration;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.paradigm.dataview.DataMiner;
import com.velvatra.paradigm.dataview.DataMinerObserver;
import com.velvatra.paradigm.dataview.DefaultLoadingView;
import com.velvatra.paradigm.dataview.LegoPTRRecyclerDataView;
import com.velvatra.paradigm.dataview.LegoPTRRecyclerView;
import com.velvatra.paradigm.dataview.LoadingView;
import com.velvatra.tracker.YppTracker;
import com.velvatra.util.base.ScreenUtil;

import io.reactivex.Flowable;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Paging state lives in anchor and reachedEnd, which parseResult writes and createMiner2 and
 * hasData read.
 */
@Deprecated
public class CategoryLiveListView extends LegoPTRRecyclerDataView {

    /**
     * Paging cursor sent with each request: refresh resets it, and each parsed response overwrites
     * it with the anchor the server returned.
     */
    private String anchor;
    private int pageSize = 20;
    /**
     * Starts as true, so hasData reports no more data until a response sets the end flag to false.
     */
    private boolean reachedEnd = true;
    /**
     * Parsed as an int for the request, falling back to 0, and reported as "0" in tracking when
     * empty.
     */
    private String featureId = "";
    private String bannerId = "";
    private boolean filterFlag = false;


    /**
     * Must be created by createAdapter before the span lookup runs, because getSpanSize reads its
     * item types.
     */
    private CategoryLiveListAdapter adapter2;

    /**
     * Reused buffer that is cleared on every parse; callers get a copy, never this list.
     */
    ArrayList<HomeItemInfo> items = new ArrayList<>();

    public CategoryLiveListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(6968);
        AppMethodBeat.o(6968);
    }

    public CategoryLiveListView(Context context) {
        this(context, null);
    }

    @Override
    public DataMiner createRefreshMiner(DataMinerObserver realObserver) {
        // A supported dispatch result replaces the normal return value, and the rest of the method
        // is skipped.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{realObserver}, this, false, 2619, 1);
        if (result.isSupported) {
            return (DataMiner) result.result;
        }
        AppMethodBeat.i(6970);
        // Clearing the cursor before building the miner makes a refresh request start from the
        // first page rather than the last anchor.
        anchor = "";
        DataMiner miner = createMiner2(realObserver);
        AppMethodBeat.o(6970);
        return miner;
    }

    @Override
    public boolean hasData(ArrayList data) {
        // Ignores the passed list and relies only on the end flag from the last parsed response.
        return !reachedEnd;
    }

    @Override
    public void bindData(Object data) {
        AppMethodBeat.i(6979);
        showData((ArrayList) data);
        AppMethodBeat.o(6979);
    }

    @Override
    public Object fetchData(DataMiner dataMiner) {
        AppMethodBeat.i(6980);
        ArrayList<HomeItemInfo> items = parseResult(dataMiner);
        AppMethodBeat.o(6980);
        return items;
    }

    @Override
    public DataMiner createLoadMoreMiner(DataMinerObserver realObserver) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{realObserver}, this, false, 2619, 2);
        if (result.isSupported) {
            return (DataMiner) result.result;
        }
        AppMethodBeat.i(6971);
        // Unlike refresh, the anchor is left as is, so the request continues from where the
        // previous page ended.
        DataMiner miner = createMiner2(realObserver);
        AppMethodBeat.o(6971);
        return miner;
    }

    @Override
    public com.velvatra.adapter.BaseQuickAdapter<HomeItemInfo, ?> createAdapter() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 2619, 3);
        if (result.isSupported) {
            return (com.velvatra.adapter.BaseQuickAdapter) result.result;
        }
        AppMethodBeat.i(6972);
        CategoryLiveListView view = this;
        // The label callback does nothing beyond returning Unit.
        adapter2 = new CategoryLiveListAdapter(null, labelId -> Unit.INSTANCE);
        // Item clicks go through onItemClick with the clicked adapter and position.
        adapter2.setItemClickCallback((adapter1, itemView, position) -> view.onItemClick(adapter1, itemView, position));
        AppMethodBeat.o(6972);
        return adapter2;
    }

    private void onItemClick(com.velvatra.adapter.BaseQuickAdapter adapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, view, position}, this, false, 2619, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(6981);
        // The position indexes the adapter's own data, so it must match what the adapter currently
        // holds.
        HomeItemInfo info = (HomeItemInfo) adapter.getData().get(position);
        // Any missing level of room info skips both the navigation and the tracking event.
        if (info != null && info.getHomeSimpleRoomInfo() != null && info.getHomeSimpleRoomInfo().getLiveRoomInfoVO() != null) {
            LiveRoomInfo item = info.getHomeSimpleRoomInfo().getLiveRoomInfoVO();
            // Navigation happens only when a scheme is present, but the tracking event below is
            // still sent without one.
            if (!TextUtils.isEmpty(item.getScheme())) {
                ARouter.getInstance().build(Uri.parse(item.getScheme())).navigation();
            }
            HashMap<String, String> map = new HashMap<>();
            if (item.getLiveRoomCategoryInfoVO() != null && !TextUtils.isEmpty(item.getLiveRoomCategoryInfoVO().getThirdCategoryId())) {
                map.put("categoryId", item.getLiveRoomCategoryInfoVO().getThirdCategoryId());
            }
            if (item.getLiveRoomAnchorInfoVO() != null && !TextUtils.isEmpty(item.getLiveRoomAnchorInfoVO().getAnchorUid())) {
                map.put("anchor_id", item.getLiveRoomAnchorInfoVO().getAnchorUid());
            }
            // Position is sent as its zero-based adapter index in string form, for example "3" for
            // the fourth item.
            map.put("position", "" + position);
            map.put("featureId", TextUtils.isEmpty(featureId) ? "0" : featureId);
            map.put("bannerId", bannerId);
            map.put("trackinfo", info.getHomeSimpleRoomInfo().getRecTrackInfo());
            YppTracker.track("ElementId-54H3E29D", "PageId-274BAGEG", map);
        }
        AppMethodBeat.o(6981);
    }

    public ArrayList<HomeItemInfo> parseResult(DataMiner dataMiner) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{dataMiner}, this, false, 2619, 4);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        AppMethodBeat.i(6973);
        // Null is returned when there is no result at all, and the shared buffer is left untouched
        // in that case.
        if (dataMiner == null || dataMiner.getResult() == null) {
            AppMethodBeat.o(6973);
            return null;
        }
        items.clear();
        ResponseResult response = (ResponseResult) dataMiner.getResult();
        if (response != null && response.getData() != null) {
            BaseListBean homeAggregateInfo = (BaseListBean) response.getData();
            HomeAggregateInfo info = new HomeAggregateInfo();
            // The raw list is wrapped in a HomeAggregateInfo so that its getHomeItemList
            // conversion produces the items to display.
            info.setHomeSimpleRoomInfoList(homeAggregateInfo.list);
            items.addAll(info.getHomeItemList());
            this.anchor = homeAggregateInfo.anchor;
            // This flag drives hasData, which decides whether further pages are requested.
            reachedEnd = homeAggregateInfo.end;
            // With load type 2 and fewer than 8 rows returned (for example 5), the no-more footer
            // is hidden; in every other case it is shown with its text.
            if (dataMiner.getLoadType() == 2 && homeAggregateInfo.list.size() < 8) {
                ((LegoPTRRecyclerView) contentView).setDisplayNoMore(false);
            } else {
                LegoPTRRecyclerView ptrView = (LegoPTRRecyclerView)contentView;
                ptrView.setFooterViewText("没有更多了");
                ptrView.setDisplayNoMore(true);
            }
            // The copy keeps later clears of the shared buffer from altering data already handed
            // to the view.
            ArrayList<HomeItemInfo> temp = new ArrayList<>(items);
            AppMethodBeat.o(6973);
            return temp;
        }
        AppMethodBeat.o(6973);
        return null;
    }

    private DataMiner createMiner2(DataMinerObserver realObserver) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{realObserver}, this, false, 2619, 5);
        if (result.isSupported) {
            return (DataMiner) result.result;
        }
        AppMethodBeat.i(6974);
        // Stays 0 when featureId is not a number; an empty featureId throws and falls back to 0.
        int futureFeatureId = 0;
        try {
            futureFeatureId = Integer.parseInt(featureId);
        } catch (Exception e) {
        }

        double mLatitude = HomeRepository.Companion.getInstanceLazy().getPrimary();
        double mLongitude = HomeRepository.Companion.getInstanceLazy().getSecondary();
        LocationRequestInfo info = null;
        // Location is sent only when both coordinates are nonzero: a latitude of 0 with a
        // longitude of 120 sends none. The constructor takes longitude first.
        if (mLatitude != 0 && mLongitude != 0) {
            info = new LocationRequestInfo(mLongitude, mLatitude);
        }
        // Both the refresh and load-more paths end in this same category request and differ only
        // in the anchor they send.
        Flowable future = LiveApiNew.INSTANCE.getHomeRoomsByCategory(futureFeatureId, info, anchor,filterFlag);
        DataMiner miner = new DataMiner(future, realObserver);
        AppMethodBeat.o(6974);
        return miner;
    }


    @Override
    public void showData(ArrayList data) {
        if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 2619, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(6975);
        super.showData(data);
        AppMethodBeat.o(6975);
    }

    @Override
    public RecyclerView findRecyclerView(View contentView) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{contentView}, this, false, 2619, 7);
        if (result.isSupported) {
            return (RecyclerView) result.result;
        }
        AppMethodBeat.i(6976);
        // Two columns with 4dp horizontal and 9dp vertical spacing, including the outer edges.
        setGridLayout(2, new GridItemDecoration.Builder(getContext()).setHorizontalSpacing(ScreenUtil.dp2px(4.0F)).setVerticalSpacing(ScreenUtil.dp2px(9.0F)).setIncludeEdge(true).build());
        setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                PatchResult spanResult = PatchDispatcher.dispatch(new Object[]{position}, this, false, 2618, 0);
                if (spanResult.isSupported) {
                    return (Integer) spanResult.result;
                }
                AppMethodBeat.i(6958);

                // footer rows span both columns
                if (adapter2.getItemType(position) == 819) {
                    AppMethodBeat.o(6958);
                    return 2;
                }
                AppMethodBeat.o(6958);
                return 1;
            }
        });
        // The grid layout and span lookup are set before the superclass locates the RecyclerView.
        RecyclerView recyclerView = super.findRecyclerView(contentView);
        AppMethodBeat.o(6976);
        return recyclerView;
    }

    @Override
    public LoadingView createLoadingView(Context context) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context}, this, false, 2619, 8);
        if (result.isSupported) {
            return (LoadingView) result.result;
        }
        AppMethodBeat.i(6978);
        DefaultLoadingView view = new DefaultLoadingView(context);
        // The empty-state image depends on which app build is running; the empty text is the same
        // for both.
        if(CommonUtils.INSTANCE.isGaigaiOrMvpApp()){
            view.setEmptyImage(R.drawable.lego_bx_bg_none_no_data);
        }else {
            view.setEmptyImage(R.drawable.lego_icon_no_data_needs_guide);
        }
        view.setEmptyText("暂无相关直播间");
        AppMethodBeat.o(6978);
        return view;
    }
}
