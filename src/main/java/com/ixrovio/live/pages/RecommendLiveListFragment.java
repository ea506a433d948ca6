/*
 * Shows a recommended live-room list in a two-column grid fed by LiveListViewModel, with
 * pull-to-refresh, paged load-more, room navigation and exposure and click tracking. initViews
 * finds the views, creates the view model and calls initAdapter, which registers three observers:
 * the recommend list replaces the adapter data, the more list appends pages, and the load state
 * swaps in an error view when no rows are shown. Visibility callbacks from the base fragment drive
 * the first load, the banner, a countdown whose ticks refresh when idle, and exposure reports for
 * the visible rows. A login also refreshes the list while no refresh is running. Most methods
 * first call PatchDispatcher.dispatch and, when its result isSupported, return at once (returning
 * its result if the method returns a value) and skip the body.
 */
package com.ixrovio.live.pages;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.ixrovio.live.pages.api.viewmodel.HomeBaseViewModel;
import com.ixrovio.live.pages.api.viewmodel.LiveListViewModel;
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
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.paradigm.dataview.DefaultLoadingView;
import com.velvatra.refresh.layout.SmartRefreshLayout;
import com.velvatra.refresh.layout.api.RefreshLayout;
import com.velvatra.refresh.layout.constant.RefreshState;
import com.velvatra.refresh.layout.listener.OnRefreshListener;
import com.velvatra.tracker.YppTracker;
import com.velvatra.tracker.annotation.PageId;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * The fragment registers as an AccountListener during setup and unregisters in onDestroy, so login
 * events only reach it while it exists.
 */
@PageId(name = "PageId-750908c0-ff00-11e9-b903-5fa2219ab13d")
public class RecommendLiveListFragment extends BaseLivePageFragment implements AccountListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Created in initViews before initAdapter; its recommend list, more list and load state
     * LiveData feed this fragment, and its end flag stops load-more.
     */
    private LiveListViewModel viewModel;
    /**
     * Holds mixed rows; only item types 101 and 108 are handled as room rows for navigation and
     * tracking.
     */
    private MultiItemLiveAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Animated placeholder started by dispatchVisible's first load; hideLoadingAnim stops and
     * hides it as soon as list data or a load state arrives.
     */
    private YppImageView loadingImageView;
    private Context context;
    /**
     * Empty and error view added in code to contentLayout; its retry handler starts a refresh
     * through refreshLayout.
     */
    private DefaultLoadingView loadingView;
    private RelativeLayout contentLayout;
    private LiveItemDecoration itemDecoration;

    /**
     * Page index 2 is later used as the view model's category id and passed to the adapter, so
     * changing it changes which list is requested.
     */
    public RecommendLiveListFragment() {
        AppMethodBeat.i(5950);
        setPageIndex(2);
        AppMethodBeat.o(5950);
    }

    /**
     * Builds a new fragment whose arguments carry categoriesId 2, matching the page index set by
     * the constructor; when the patch result is supported, that result is returned instead.
     */
    public static RecommendLiveListFragment computeAutoPlay() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 2587, 0);
        if (patchResult.isSupported) {
            return (RecommendLiveListFragment) patchResult.result;
        }
        AppMethodBeat.i(5951);
        RecommendLiveListFragment fragment = new RecommendLiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("categoriesId", 2);
        fragment.setArguments(bundle);
        AppMethodBeat.o(5951);
        return fragment;
    }

    /**
     * The three getters return the instances created in initViews and initAdapter, so they are
     * null if called before initViews has run.
     */
    @Override
    public HomeBaseViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public BaseMultiItemQuickAdapter<HomeItemInfo, BaseViewHolder> getAdapter() {
        return adapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_bixin_recommend_fragment_live_list;
    }


    /**
     * Order matters: the view model must exist before initAdapter registers its observers,
     * contentLayout must be found before initLoadingView adds into it, and the adapter must exist
     * before bindItemClick.
     */
    @Override
    public void initViews() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2587, 1).isSupported) return;
        AppMethodBeat.i(5952);
        AccountService.getInstance().addListener(this);
        // The view model is scoped to this fragment, so it lives as long as the fragment and
        // survives configuration changes with it.
        viewModel = new ViewModelProvider(this).get(LiveListViewModel.class);
        viewModel.setCategoryId(getPageIndex());
        context = getContext();
        refreshLayout = rootView.findViewById(R.id.sRefreshLayout);
        // Load-more on the refresh layout is off; paging goes through the adapter's load-more set
        // up in initLoadMore.
        refreshLayout.setEnableLoadMore(false);
        recyclerView = rootView.findViewById(R.id.rlvLiveList);
        contentLayout = rootView.findViewById(R.id.content_layout);
        loadingImageView = rootView.findViewById(R.id.yppLoadingView);
        initLoadingView();
        initAdapter();
        bindItemClick();
        AppMethodBeat.o(5952);
    }

    /**
     * The adapter's expose listener, not its click listener, is routed to onRoomItemClick, which
     * only reports exposure.
     */
    private void bindItemClick() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2587, 2).isSupported) return;
        AppMethodBeat.i(5953);
        adapter.setExposeListener((position, item) -> onRoomItemClick(position, item));
        AppMethodBeat.o(5953);
    }

    /**
     * Items that are not HomeItemInfo are ignored; room rows pass their HomeSimpleRoomInfo, which
     * may be null, on to traceExposure.
     */
    private void onRoomItemClick(int position, Object item) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position), item}, this, false, 2587, 33).isSupported)
            return;
        AppMethodBeat.i(5990);
        if (item instanceof HomeItemInfo) {
            HomeItemInfo itemInfo = (HomeItemInfo) item;
            // 仅直播间类型的条目上报曝光
            if (itemInfo.getItemType() == 108 || itemInfo.getItemType() == 101)
                traceExposure(position, itemInfo.getHomeSimpleRoomInfo());
        }
        AppMethodBeat.o(5990);
    }

    /**
     * Centres the loading view in contentLayout at wrap-content size, so it overlays the grid's
     * area rather than sitting in the list.
     */
    private void initLoadingView() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2587, 3).isSupported) return;
        AppMethodBeat.i(5954);
        loadingView = new DefaultLoadingView(getContext());
        loadingView.setRetryHandler(() -> retryRefresh());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.addView(loadingView, params);
        AppMethodBeat.o(5954);
    }

    /**
     * Retry does not call the view model directly; it starts the refresh layout's refresh, whose
     * listener set in initAdapter leads to onRefresh.
     */
    private void retryRefresh() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2587, 32).isSupported) return;
        AppMethodBeat.i(5989);
        refreshLayout.autoRefresh();
        AppMethodBeat.o(5989);
    }

    /**
     * The adapter starts with null data and is bound before the grid manager is set; the span size
     * lookup comes from the base class, and the observers use this fragment as lifecycle owner.
     */
    public void initAdapter() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2587, 4).isSupported) return;
        AppMethodBeat.i(5955);
        AccountService.getInstance().addListener(this);
        adapter = new MultiItemLiveAdapter(null, getPageIndex(), this, categoryTrackListener);
        adapter.bindToRecyclerView(recyclerView);
        layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        itemDecoration = new LiveItemDecoration();
        recyclerView.addItemDecoration(itemDecoration);
        layoutManager.setSpanSizeLookup(getSpanSizeLookup());
        observeHomeList();
        observeLiveList();
        observeLoading();
        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> onItemClick(adapter, view, position));
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> onRefresh(layout));
        bindScrollListener();
        initLoadMore();
        AppMethodBeat.o(5955);
    }

    /**
     * Every exit calls AppMethodBeat.o with the id used on entry, keeping the pair balanced. Room
     * rows without room info or LiveRoomInfoVO return with nothing tracked; with an empty scheme
     * nothing is opened but the click is still tracked with its position.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (PatchDispatcher.dispatch(new Object[]{adapter, view, new Integer(position)}, this, false, 2587, 31).isSupported)
            return;
        AppMethodBeat.i(5987);
        HomeItemInfo itemInfo = (HomeItemInfo) adapter.getData().get(position);
        if (itemInfo == null) {
            AppMethodBeat.o(5987);
            return;
        }
        if (itemInfo.getItemType() == 101 || itemInfo.getItemType() == 108) {

            if (itemInfo.getHomeSimpleRoomInfo() == null || itemInfo.getHomeSimpleRoomInfo().getLiveRoomInfoVO() == null) {
                AppMethodBeat.o(5987);
                return;
            }
            String scheme = itemInfo.getHomeSimpleRoomInfo().getLiveRoomInfoVO().getScheme();
            if (!TextUtils.isEmpty(scheme)) {
                ARouter.getInstance().build(Uri.parse(scheme)).navigation();
            }
            HomeTraceTools homeTraceTools = new HomeTraceTools("PageId-750908c0-ff00-11e9-b903-5fa2219ab13d", "ElementId-G7HB2DEG", "2");
            homeTraceTools.trackRoomClick(position, itemInfo.getHomeSimpleRoomInfo());
        }
        AppMethodBeat.o(5987);
    }

    /**
     * Shows the grid and hides the empty and error view before asking the view model to refresh,
     * undoing what handleListData or onLoadingState set; the result comes back through the
     * recommend list observer.
     */
    private void onRefresh(RefreshLayout layout) {
        if (PatchDispatcher.dispatch(new Object[]{layout}, this, false, 2587, 30).isSupported)
            return;
        AppMethodBeat.i(5984);
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        viewModel.refresh();
        YppTracker.trackClickWithMap("211050", null);
        AppMethodBeat.o(5984);
    }

    /**
     * Load-more is driven by the adapter with a preload count of 10 and a listener attached to
     * recyclerView.
     */
    private void initLoadMore() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2587, 5).isSupported) return;
        AppMethodBeat.i(5956);
        adapter.setPreLoadNumber(10);
        adapter.setLoadMoreView(new XxqLoadMoreView());
        adapter.setOnLoadMoreListener(() -> loadMore(), recyclerView);
        AppMethodBeat.o(5956);
    }

    /**
     * Pages fetched by viewModel.loadMore arrive through getMoreList and are appended by
     * appendList.
     */
    private void loadMore() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2587, 29).isSupported)
            return;
        AppMethodBeat.i(5982);
        viewModel.loadMore();
        YppTracker.trackClickWithMap("211051", null);
        AppMethodBeat.o(5982);
    }

    private void observeHomeList() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2587, 6).isSupported) return;
        AppMethodBeat.i(5957);
        viewModel.getRecommendList().observe(this, list -> handleListData(list));
        AppMethodBeat.o(5957);
    }

    /**
     * An empty list shows the reset empty view and hides the grid but leaves the old adapter rows
     * in place; a non-empty list replaces all rows. Both paths end the refresh, which also calls
     * triggerAutoPlay.
     */
    private void handleListData(List list) {
        if (PatchDispatcher.dispatch(new Object[]{list}, this, false, 2587, 28).isSupported)
            return;
        AppMethodBeat.i(5980);
        hideLoadingAnim();
        if (list.isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.reset();
            recyclerView.setVisibility(View.GONE);
        } else {
            adapter.setNewData(list);
            finishLoading();
        }
        finishRefresh();
        AppMethodBeat.o(5980);
    }

    private void observeLiveList() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2587, 7).isSupported) return;
        AppMethodBeat.i(5958);
        viewModel.getMoreList().observe(this, list -> appendList(list));
        AppMethodBeat.o(5958);
    }

    /**
     * Appends without touching the refresh state; finishLoading then completes the pending
     * load-more and ends it when viewModel.end is set.
     */
    private void appendList(List list) {
        if (PatchDispatcher.dispatch(new Object[]{list}, this, false, 2587, 27).isSupported)
            return;
        AppMethodBeat.i(5979);
        adapter.addData((Collection) list);
        finishLoading();
        AppMethodBeat.o(5979);
    }

    private void finishLoading() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2587, 8).isSupported) return;
        AppMethodBeat.i(5959);
        adapter.loadMoreComplete();
        // After each page is added, the view model's end flag decides whether to call loadMoreEnd() on
        // the adapter.
        if (viewModel.end) {
            adapter.loadMoreEnd();
        }
        AppMethodBeat.o(5959);
    }

    private void observeLoading() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2587, 9).isSupported) return;
        AppMethodBeat.i(5960);
        viewModel.getLoadState().observe(this, loading -> onLoadingState(loading));
        AppMethodBeat.o(5960);
    }

    /**
     * Only false acts; null and true just hide the loading animation. On false with rows present,
     * the refresh finishes and the list stays; with no rows, the error state replaces the grid and
     * load-more is disabled.
     */
    private void onLoadingState(Boolean loading) {
        if (PatchDispatcher.dispatch(new Object[]{loading}, this, false, 2587, 26).isSupported)
            return;
        AppMethodBeat.i(5977);
        hideLoadingAnim();
        if (loading != null && !loading) {
            finishRefresh();
            if (ListUtil.isNotEmpty(adapter.getData())) {
                AppMethodBeat.o(5977);
                return;
            }
            loadingView.setErrorState(null);
            loadingView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.setEnableLoadMore(false);
        }
        AppMethodBeat.o(5977);
    }

    private void hideLoadingAnim() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2587, 10).isSupported) return;
        AppMethodBeat.i(5961);
        loadingImageView.stop();
        loadingImageView.setVisibility(View.GONE);
        AppMethodBeat.o(5961);
    }

    /**
     * triggerAutoPlay runs even when refreshLayout is null, so every path that ends a refresh also
     * gives auto-play a chance to start.
     */
    private void finishRefresh() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2587, 11).isSupported) return;
        AppMethodBeat.i(5962);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        triggerAutoPlay();
        AppMethodBeat.o(5962);
    }

    @Override
    public void onLogin(IAccountService iAccountService, LoginType loginType) {
        if (PatchDispatcher.dispatch(new Object[]{iAccountService, loginType}, this, false, 2587, 12).isSupported)
            return;
        AppMethodBeat.i(5963);
        refreshIfIdle();
        AppMethodBeat.o(5963);
    }

    @Override
    public void onLogout(IAccountService iAccountService) {

    }

    @Override
    public void onUpdated(IAccountService iAccountService) {

    }

    @Override
    public void onDestroy() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2587, 13).isSupported) return;
        AppMethodBeat.i(5964);
        super.onDestroy();
        AccountService.getInstance().removeListener(this);
        AppMethodBeat.o(5964);
    }

    @Override
    public void onAutoPlayPrepare() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2587, 14).isSupported) return;
        AppMethodBeat.i(5965);
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
        AppMethodBeat.o(5965);
    }

    public boolean isNeedLazyLoad() {
        return true;
    }

    @Override
    public void onScrollStart() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2587, 15).isSupported) return;
        AppMethodBeat.i(5966);
        if (layoutManager != null) {
            dispatchSlidingDirection(layoutManager.findFirstVisibleItemPosition(), 9);
        }
        AppMethodBeat.o(5966);
    }

    /**
     * The scroll listener is supplied by the base class; this fragment only attaches it to
     * recyclerView.
     */
    private void bindScrollListener() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2587, 16).isSupported) return;
        AppMethodBeat.i(5967);
        recyclerView.addOnScrollListener(getPreviewScrollListener());
        AppMethodBeat.o(5967);
    }

    @Override
    public void dispatchVisible() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2587, 17).isSupported) return;
        AppMethodBeat.i(5968);
        super.dispatchVisible();
        if (isListEmpty()) {
            if (viewModel != null) {
                viewModel.loadData();
                loadingImageView.load(R.raw.live_home_loading);
            }
        }
        startCountDown();
        if (adapter != null) {
            adapter.startBanner();
        }
        if (getPreviewEnabledValue() || getSelectedPositionValue() > 0) {
            setPreviewEnabledValue(false);
        } else {
            reportVisibleExposure();
        }
        AppMethodBeat.o(5968);
    }

    @Override
    public void onPause() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2587, 18).isSupported) return;
        AppMethodBeat.i(5969);
        super.onPause();
        if (getAutoPlayEnabledValue()) {
            setAutoPlayEnabledValue(false);
        } else {
            reportVisibleExposure();
        }
        AppMethodBeat.o(5969);
    }

    /**
     * Traces every position from first to last visible whose getItem is non-null, without
     * filtering by item type; for example positions 2 to 5 give four trackRoomShow calls when all
     * four rows exist.
     */
    private void reportVisibleExposure() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2587, 19).isSupported) return;
        AppMethodBeat.i(5970);
        if (layoutManager != null) {
            int firstPos = layoutManager.findFirstVisibleItemPosition();
            int lastPos = layoutManager.findLastVisibleItemPosition();
            for (int i = firstPos; i <= lastPos; i++) {
                HomeItemInfo itemInfo = (HomeItemInfo) adapter.getItem(i);
                if (itemInfo != null) {
                    traceExposure(i, itemInfo.getHomeSimpleRoomInfo());
                }
            }
        }
        AppMethodBeat.o(5970);
    }

    /**
     * Anything that is not HomeSimpleRoomInfo, including null, is sent as null; the value 1 and
     * the element id are fixed for this page.
     */
    private void traceExposure(int position, Object data) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position), data}, this, false, 2587, 20).isSupported)
            return;
        AppMethodBeat.i(5971);
        HomeTraceTools homeTraceTools = new HomeTraceTools("PageId-750908c0-ff00-11e9-b903-5fa2219ab13d", "ElementId-H7D23H44", "2");
        homeTraceTools.trackRoomShow(position, 1, data instanceof HomeSimpleRoomInfo ? (HomeSimpleRoomInfo) data : null);
        AppMethodBeat.o(5971);
    }

    /**
     * Returns false when the adapter is null, so dispatchVisible does not start a load before
     * initAdapter has run.
     */
    private boolean isListEmpty() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 2587, 21);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        AppMethodBeat.i(5972);
        boolean isEmpty = adapter != null && adapter.getData().size() == 0;
        AppMethodBeat.o(5972);
        return isEmpty;
    }

    /**
     * Checking the state keeps login and countdown ticks from restarting a refresh that is already
     * in progress.
     */
    private void refreshIfIdle() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2587, 22).isSupported) return;
        AppMethodBeat.i(5973);
        if (refreshLayout.getState() != RefreshState.Refreshing) {
            refreshLayout.autoRefresh();
        }
        AppMethodBeat.o(5973);
    }

    /**
     * Converts the clock to whole seconds, so 1,700,000,123 ms becomes 1,700,000 s, and hands it
     * with 60L and the tick callback to the shared helper.
     */
    private void startCountDown() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2587, 23).isSupported) return;
        AppMethodBeat.i(5974);
        long currentTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        HomeCountDownHelper.INSTANCE.setCountDown(currentTime, 60L, () -> onCountDownTick());
        AppMethodBeat.o(5974);
    }

    /**
     * Each tick reloads the list only when no refresh is running.
     */
    private Unit onCountDownTick() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 2587, 25);
        if (patchResult.isSupported) {
            return (Unit) patchResult.result;
        }
        AppMethodBeat.i(5976);
        refreshIfIdle();
        AppMethodBeat.o(5976);
        return null;
    }

    @Override
    public void dispatchInvisible() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2587, 24).isSupported) return;
        AppMethodBeat.i(5975);
        super.dispatchInvisible();
        if (adapter != null) {
            adapter.stopBanner();
        }
        // Paired with startCountDown in dispatchVisible(), so ticks only arrive while this page is active.
        HomeCountDownHelper.INSTANCE.clearListener();
        AppMethodBeat.o(5975);
    }

    /**
     * Field initialisers run before the constructor body, so this listener is set by the time
     * initAdapter passes it to the adapter. Inside the anonymous class, this is the listener, so
     * its patch dispatch is keyed to it rather than the fragment.
     */
    private CategoryListHolder.OnCategoryTrackListener categoryTrackListener = new CategoryListHolder.OnCategoryTrackListener() {
        // A null category or an empty scheme leaves without navigating or tracking. Navigation
        // adds displayCategory true and referPage 0; the tracked element depends on whether the
        // scheme contains the second-category list path, and the other case sends the category id
        // as bannerId.
        @Override
        public void onCategoryClick(CategorySecondInfo categorySecondInfo) {
            // 点击分类上报埋点
            if (PatchDispatcher.dispatch(new Object[]{categorySecondInfo}, this, false, 2586, 0).isSupported)
                return;
            AppMethodBeat.i(5933);
            if (categorySecondInfo == null) {
                AppMethodBeat.o(5933);
                return;
            }

            String scheme = categorySecondInfo.getScheme();
            if (!TextUtils.isEmpty(scheme)) {
                // 跳转页面
                ARouter.getInstance().build(scheme).withBoolean("displayCategory", true).withInt("referPage", 0).navigation();
                if (scheme.contains("/live/secondCategoryLiveList")) {
                    YppTracker.trackClickWithParams("ElementId-A48D5A73", "PageId-750908c0-ff00-11e9-b903-5fa2219ab13d", null);
                } else {
                    //轮播图上报
                    YppTracker.trackClickWithParams("ElementId-22FB5A75", "PageId-750908c0-ff00-11e9-b903-5fa2219ab13d", java.util.Collections.singletonMap("bannerId", categorySecondInfo.getId()));
                }
            }
            AppMethodBeat.o(5933);
        }

        @Override
        public void onCategoryExposed(CategorySecondInfo categorySecondInfo) {
        }
    };
}
