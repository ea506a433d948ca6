/*
 * Shows one category's live rooms in a two-column grid inside the live home tab, with the data
 * supplied by TabLiveListViewModel. initViews reads the category id from the arguments and finds
 * the views. It then builds the loading view, the adapter, the exposure listener and load-more,
 * and it must run before anything that touches liveAdapter or viewModel. Three LiveData streams
 * drive the list: the first page replaces the data, later pages are appended, and a false load
 * state shows the error view only when the list is still empty. Pull-to-refresh, login, resuming
 * with an empty list and a countdown started on resume all reload the list, while tracking calls
 * record page, room and banner exposures and clicks.
 */
package com.ixrovio.live.pages;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.baselive.utils.CommonUtils;
import com.ixrovio.live.R;
import com.ixrovio.live.pages.api.viewmodel.HomeBaseViewModel;
import com.ixrovio.live.pages.api.viewmodel.TabLiveListViewModel;
import com.ixrovio.live.pages.tools.HomeCountDownHelper;
import com.ixrovio.live.pages.tools.HomeTraceTools;
import com.ixrovio.live.utils.ListUtil;
import com.ixrovio.lux.live.MultiItemLiveAdapter;
import com.ixrovio.lux.live.data.CategorySecondInfo;
import com.ixrovio.lux.live.data.HomeItemInfo;
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo;
import com.ixrovio.lux.live.decoration.LiveItemDecoration;
import com.ixrovio.lux.live.holder.CategoryListHolder;
import com.ixrovio.lux.widget.loadmore.XxqLoadMoreView;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.accountservice.AccountListener;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.adapter.BaseMultiItemQuickAdapter;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.paradigm.dataview.DefaultLoadingView;
import com.velvatra.refresh.layout.SmartRefreshLayout;
import com.velvatra.refresh.layout.constant.RefreshState;
import com.velvatra.refresh.layout.listener.OnRefreshListener;
import com.velvatra.tracker.YppTracker;
import com.velvatra.tracker.annotation.PageId;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 隶属于直播首页的直播分类列表
 */
@PageId(name = "PageId-D6G9DE3F")
public class TabPageLiveListFragment extends BaseLivePageFragment implements AccountListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;

    private MultiItemLiveAdapter liveAdapter;
    private TabLiveListViewModel viewModel;

    private GridLayoutManager layoutManager;
    private LiveItemDecoration itemDecoration;
    private DefaultLoadingView loadingView;
    private RelativeLayout contentLayout;
    /**
     * Set in initViews before initAdapter runs, because the GridLayoutManager is built from it.
     */
    private Context context;
    private YppImageView loadingImageView;

    /**
     * 分类ID
     */
    private int categoryId = 0;

    /**
     * Passed to the adapter for category and banner entries; exposures are ignored, and a click
     * navigates by the entry's scheme and then records one of two click events.
     */
    private CategoryListHolder.OnCategoryTrackListener categoryTrackListener = new CategoryListHolder.OnCategoryTrackListener() {
        @Override
        public void onCategoryExposed(CategorySecondInfo bean) { }

        @Override
        public void onCategoryClick(CategorySecondInfo bean) {
            // A null bean or an empty scheme does nothing: no navigation and no tracking.
            if (bean == null) {
                return;
            }
            String scheme = bean.getScheme();
            if (!TextUtils.isEmpty(scheme)) {
                ARouter.getInstance().build(scheme)
                    .withBoolean("displayCategory", true)
                    .withInt("referPage", 0)
                    .navigation();

                //二级分类
                if (scheme.contains("/live/secondCategoryLiveList")) {
                    YppTracker.trackClickWithParams("ElementId-BBBA8763", "PageId-D6G9DE3F", (Map) null);
                } else {//banner
                    Map<String, String> args = new HashMap<>();
                    args.put("bannerId", bean.getId());
                    args.put("categoryId", categoryId + "");
                    YppTracker.trackClickWithParams("ElementId-E386C347", "PageId-D6G9DE3F", args);
                }


            }
        }
    };

    /**
     * Only delegates; the inflated layout comes from getLayoutId.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return super.onCreateView(inflater, parent, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_bixin_tab_page_fragment_live_list;
    }

    @Override
    public void initViews() {
        // Registration lets onLogin reload the list; onDestroy removes the listener.
        AccountService.getInstance().addListener(this);
        // Without arguments the category is 0, and Bundle.getInt also yields 0 when the key is
        // absent.
        categoryId = (getArguments() != null) ? getArguments().getInt("categoriesId") : 0;
        setPageIndex(categoryId);
        context = getContext();

        smartRefreshLayout = rootView.findViewById(R.id.sRefreshLayout);
        // Paging is driven by the adapter's load-more listener (initLoadMore), not by the refresh
        // layout.
        smartRefreshLayout.setEnableLoadMore(false);

        recyclerView = rootView.findViewById(R.id.rlvLiveList);
        contentLayout = rootView.findViewById(R.id.content_layout);

        loadingImageView = rootView.findViewById(R.id.yppLoadingView);
        // Order matters: initLoadingView needs contentLayout, and initItemClickListener and
        // initLoadMore both need the adapter that initAdapter creates.
        initLoadingView();
        initAdapter();
        initItemClickListener();
        initLoadMore();
    }

    /**
     * Both values stay null until initAdapter has run.
     */
    @Override
    public HomeBaseViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public BaseMultiItemQuickAdapter<HomeItemInfo, BaseViewHolder> getAdapter() {
        return getLiveAdapter();
    }

    public MultiItemLiveAdapter getLiveAdapter() {
        return liveAdapter;
    }

    private void initLoadMore() {
        // The adapter asks for the next page before the last item is reached, using 10 as its
        // preload distance.
        liveAdapter.setPreLoadNumber(10);
        liveAdapter.setLoadMoreView(new XxqLoadMoreView());
        liveAdapter.setOnLoadMoreListener(this::loadMoreData, recyclerView);
    }

    private void loadMoreData() {
        // The page that comes back arrives through getMorePageList, which observeNewData appends.
        viewModel.loadMore();
        //埋点：触底加载更多 211051
        YppTracker.trackClickWithMap("211051", (Map) null);
    }

    private void initItemClickListener() {
        // Every exposed item goes to handleRoomItem, which filters it down to room items.
        liveAdapter.setExposeListener((position, itemBean) -> {
            handleRoomItem(position, itemBean);
        });
        //埋点：曝光 PageId-D6G9DE3F
        Map<String, String> map = new HashMap<>();
        // The page exposure is recorded once per view setup; missing arguments give an index of
        // "0".
        map.put("index", (getArguments() != null ? getArguments().getInt("index") : 0) + "");
        map.put("categoryId", categoryId + "");
        YppTracker.trackClickWithParams("", "PageId-D6G9DE3F", map);
    }

    /**
     * 判断item是房间信息（HomeItemInfo:108,101）
     * 是则曝光该房间item数据
     */
    private void handleRoomItem(int viewAdapterPosition, Object item) {
        // Items that are not HomeItemInfo, or that have any other type, are not tracked.
        if (item instanceof HomeItemInfo) {
            HomeItemInfo bean = (HomeItemInfo) item;
            if (bean.getItemType() == 108 || bean.getItemType() == 101) {
                traceItemExposure(viewAdapterPosition, bean.getHomeSimpleRoomInfo());
            }
        }
    }

    private void initLoadingView() {
        loadingView = new DefaultLoadingView(getContext());
        // Retry goes through autoRefresh, so it runs the same refresh listener as a manual pull.
        loadingView.setRetryHandler(this::retryRefresh);
        //请求网络失败时展示断网图片
        if (CommonUtils.INSTANCE.useNoInternetImage()) {
            loadingView.setErrorViewImage(R.drawable.lego_bx_bg_none_internet);
        }
        // -2 is WRAP_CONTENT for both width and height, and the view is centred over the list
        // area.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.addView(loadingView, layoutParams);
    }

    /**
     * 重试刷新
     */
    private void retryRefresh() {
        smartRefreshLayout.autoRefresh();
    }

    public void initAdapter() {
        AccountService.getInstance().addListener(this);

        // The view model is scoped to this fragment and needs the category id before any refresh.
        viewModel = new ViewModelProvider(this).get(TabLiveListViewModel.class);
        viewModel.setCategoryId(categoryId);

        // The adapter starts with no data; the first page is set later by observeListData.
        liveAdapter = new MultiItemLiveAdapter(null, categoryId, this, categoryTrackListener);
        liveAdapter.bindToRecyclerView(recyclerView);
        itemDecoration = new LiveItemDecoration();
        layoutManager = new GridLayoutManager(context,2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        // The span lookup lets some item types fill both columns of the two-column grid.
        layoutManager.setSpanSizeLookup(getSpanSizeLookup());
        recyclerView.addOnScrollListener(getPreviewScrollListener());

        observeListData();
        observeNewData();
        observeHasMore();

        liveAdapter.setOnItemClickListener(itemClickListener);
        // Each refresh shows the grid again and hides any empty or error view left from the
        // previous load.
        smartRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            viewModel.refresh();
            recyclerView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            //埋点：列表下拉刷新 211050
            YppTracker.trackClickWithMap("211050", (Map) null);
        });
    }

    /**
     * 点击房间跳转
     */
    private final BaseQuickAdapter.OnItemClickListener itemClickListener = (adapter, view, position) -> {
        // A null item ends the handler; only room types 101 and 108 navigate or record a click.
        HomeItemInfo item = (HomeItemInfo) adapter.getData().get(position);
        if (item == null) {
            return;
        }
        if (item.getItemType() == 101 || item.getItemType() == 108) {
            // A room without room info or a room VO is skipped entirely, including tracking, while
            // an empty scheme only skips navigation.
            if (item.getHomeSimpleRoomInfo() == null || item.getHomeSimpleRoomInfo().getLiveRoomInfoVO() == null) {
                return;
            }
            String scheme = item.getHomeSimpleRoomInfo().getLiveRoomInfoVO().getScheme();
            if (!TextUtils.isEmpty(scheme)) {
                Uri uri = Uri.parse(scheme);
                ARouter.getInstance()
                    .build(uri)
                    .navigation();
            }

            //埋点：列表房间点击 525ECG23
            HomeTraceTools traceTools = new HomeTraceTools("PageId-D6G9DE3F", "ElementId-525ECG23", categoryId +"");
            traceTools.trackRoomClick(position, item.getHomeSimpleRoomInfo());
        }
    };

    private void observeListData() {
        // Either branch stops the loading animation and ends the refresh; an empty page leaves the
        // old adapter data in place behind the empty view.
        viewModel.getFirstPageList().observe(this, list -> {
            hideLoading();
            if (list.isEmpty()) {
                loadingView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                loadingView.reset();
            } else {
                liveAdapter.setNewData(list);
                finishLoadMore();
            }
            finishRefresh();
        });
    }

    private void hideLoading() {
        loadingImageView.stop();
        loadingImageView.setVisibility(View.GONE);
    }

    private void finishLoadMore() {
        liveAdapter.loadMoreComplete();
        // loadMoreComplete resets the footer; when the view model marks the last page, loadMoreEnd
        // then stops further requests.
        if (viewModel.end) {
            liveAdapter.loadMoreEnd();
        }
    }

    private void observeNewData() {
        viewModel.getMorePageList().observe(this, list -> {
            // Later pages are appended after the existing items.
            liveAdapter.addData((Collection) list);
            finishLoadMore();
        });
    }

    private void observeHasMore() {
        viewModel.getLoadState().observe(this, hasMore -> {
            hideLoading();
            // A null or true state is ignored; false ends the refresh and shows the error view
            // only when the adapter holds no items, so a failed reload keeps the rooms already
            // shown.
            if (hasMore != null && !hasMore) {
                finishRefresh();
                if (ListUtil.isNotEmpty(liveAdapter.getData())) {
                    return;
                }
                loadingView.setErrorState(null);
                loadingView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    private void finishRefresh() {
        if (smartRefreshLayout != null) smartRefreshLayout.finishRefresh();
        // Auto-play is triggered after each finished refresh, whether or not data arrived.
        triggerAutoPlay();
    }

    @Override
    public void onLogin(IAccountService service, LoginType type) {
        // A login reloads the list unless a refresh is already running.
        if (smartRefreshLayout.getState() == RefreshState.Refreshing) return;
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onUpdated(IAccountService service) {

    }

    @Override
    public void onLogout(IAccountService service) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // With an empty list and no refresh running, the view model is refreshed directly and the
        // loading animation starts; hideLoading stops it once a page or load state arrives.
        if (liveAdapter != null
                && liveAdapter.getData().size() == 0
                && smartRefreshLayout.getState() != RefreshState.Refreshing) {
            if (viewModel != null) {
                viewModel.refresh();
                loadingImageView.load(Integer.valueOf(R.raw.live_home_loading));
            }
        }
        // The countdown receives the current time in seconds and 300, and its callback reloads
        // when few items are shown; onPause clears the listener, so the callback fires only while
        // resumed.
        HomeCountDownHelper.INSTANCE.setCountDown(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()), 300, () -> {
            refreshIfFewItems(); // refresh if too few items
            return null;
        });
        // The exposure pass is skipped once when the preview flag is set or a later tab is
        // selected, and the flag is reset for next time.
        if (this.getPreviewEnabledValue() || getSelectedPositionValue() > 0) {
            setPreviewEnabledValue(false);
        } else {
            traceVisibleItems();
        }
    }

    public boolean isLazyLoadEnabled() {
        return true;
    }

    @Override
    public void dispatchVisible() {
        super.dispatchVisible();
        // Same one-shot skip for the auto-play flag; otherwise every visible item is traced when
        // the page becomes visible.
        if (getAutoPlayEnabledValue()) {
            setAutoPlayEnabledValue(false);
        } else {
            traceVisibleItems();
        }
    }

    private void traceVisibleItems() {
        if (this.layoutManager != null) {
            int first = this.layoutManager.findFirstVisibleItemPosition();
            int end = this.layoutManager.findLastVisibleItemPosition();
            // The visible range is inclusive, so positions 0 to 5 trace six items; null items are
            // skipped, and every other item is traced whatever its type.
            for (int i = first; i <= end; i++) {
                HomeItemInfo itemBean = (HomeItemInfo) this.liveAdapter.getItem(i);
                if (itemBean != null) {
                    traceItemExposure(i, itemBean.getHomeSimpleRoomInfo());
                }
            }
        }
    }

    private void traceItemExposure(int position, Object itemBean) {
        HomeTraceTools traceTools = new HomeTraceTools("PageId-D6G9DE3F", "ElementId-8AD87763", categoryId + "");
        // An item that is not a HomeSimpleRoomInfo is tracked with null room info.
        traceTools.trackRoomShow(position, 1, itemBean instanceof HomeSimpleRoomInfo ? (HomeSimpleRoomInfo) itemBean : null);
    }

    private Unit refreshIfFewItems() {
        // Reloads when the adapter holds 20 or fewer items, so 20 refreshes and 21 does not; a
        // null adapter never refreshes.
        refreshIfIdle(liveAdapter != null && liveAdapter.getData().size() <= 20);
        return null;
    }

    private void refreshIfIdle(boolean autoRefresh) {
        // A refresh that is already running is never restarted.
        if (autoRefresh && smartRefreshLayout.getState() != RefreshState.Refreshing) {
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the countdown that onResume started.
        HomeCountDownHelper.INSTANCE.clearListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews; the view model is released only if initAdapter
        // created it.
        AccountService.getInstance().removeListener(this);
        if (this.viewModel != null) {
            this.viewModel.release();
        }
    }

    @Override
    public void onAutoPlayPrepare() {
        if (this.recyclerView != null) {
            // Jumps back to the top before reloading, so the first rooms are on screen when
            // auto-play starts.
            this.recyclerView.scrollToPosition(0);
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onScrollStart() {
        if (this.layoutManager != null) {
            // Reports the first visible position together with the value 9 to the base class.
            dispatchSlidingDirection(this.layoutManager.findFirstVisibleItemPosition(), 9);
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }
}
