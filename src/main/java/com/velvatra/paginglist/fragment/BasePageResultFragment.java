package com.velvatra.paginglist.fragment;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseFragment;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.paginglist.R;
import com.velvatra.paginglist.entity.PageResult;
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel;
import com.velvatra.paginglist.widget.CustomLoadMoreView;
import com.velvatra.paginglist.widget.LoadErrorEmptyView;
import com.velvatra.refresh.layout.SmartRefreshLayout;
import com.velvatra.refresh.layout.api.RefreshLayout;
import com.velvatra.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * Base for a screen that shows a paged list. initViews asks the subclass for a view model and an
 * adapter, finds the views, and wires pull-to-refresh to loadData(false) and the adapter's
 * load-more to loadData(true). The view model answers through two LiveData streams: net status
 * shows or hides the list, and page results switch load-more on or off and set the empty view.
 * Both paths end in finishLoading, which stops the refresh and load-more indicators. The view and
 * view-model fields stay null until initViews runs.
 */
public abstract class BasePageResultFragment<T extends PageResult<E>, E> extends BaseFragment {
    protected RecyclerView recyclerView;
    private BasePageResultViewModel<T, E> viewModel;
    private BaseQuickAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private LoadErrorEmptyView statusView;
    private View emptyView;
    /**
     * Read only when a page result is final; with false, no empty view is ever set.
     */
    private boolean emptyEnabled = true;
    /**
     * Given to the adapter in initViews as its load-more footer.
     */
    private CustomLoadMoreView loadMoreView = new CustomLoadMoreView();

    /**
     * Static accessor used by the anonymous listeners. It can return null before initViews() has run,
     * hence their null checks.
     */
    public  static BasePageResultViewModel getFragmentViewModel(BasePageResultFragment basePageResultFragment) {
        return basePageResultFragment.viewModel;
    }

    public  SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Called once from initViews, before createAdapter; it must not return null, since its
     * LiveData is observed right away.
     */
    public abstract BasePageResultViewModel createViewModel();

    /**
     * Called once from initViews; the result is bound to the RecyclerView there and must not be
     * null.
     */
    public abstract BaseQuickAdapter createAdapter();

    public ArrayList<E> getList() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 9801, 0);
        if (patchResult.isSupported) {
            return (ArrayList<E>) patchResult.result;
        }
        // viewModel is assigned in initViews(), so call this only after initViews().
        return viewModel.getDataList();
    }

    public BasePageResultViewModel<T, E> getViewModel() {
        return viewModel;
    }

    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    public LoadErrorEmptyView getStatusView() {
        return statusView;
    }

    /**
     * Hook read once in initViews: true makes the title bold, false hides the whole toolbar
     * instead.
     */
    public boolean isTitleBold() {
        return true;
    }

    /** Whether the list refreshes on a pull; a subclass that loads its pages itself turns it off. */
    public boolean isRefreshEnabled() {
        return true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.paginglist_common_pageresult_fragment;
    }

    @Override
    public void initViews() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9801, 1).isSupported) {
            return;
        }

        super.initViews();
        viewModel = createViewModel();
        adapter = createAdapter();
        if (isTitleBold()) {
            TextView titleTxv = (TextView) rootView.findViewById(R.id.uf_txv_title);
            titleTxv.setTypeface(null, Typeface.BOLD);
        } else {
            Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.uf_toolbar);
            toolbar.setVisibility(View.GONE);
        }

        recyclerView = (RecyclerView) rootView.findViewById(R.id.contentRv);
        statusView = (LoadErrorEmptyView) rootView.findViewById(R.id.pageStatusView);
        // A retry reuses refresh(), the same entry point subclasses can call.
        statusView.setRetryListener(new LoadErrorEmptyView.LoadRetryListener() {
            @Override
            public void onRetry(View view) {
                if (PatchDispatcher.dispatch(new Object[]{view}, this, false, 9798, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(49299);
                refresh();
                AppMethodBeat.o(49299);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefreshLayout);
        // The layout's own load-more stays off; paging comes from the adapter's load-more listener
        // below, and the layout handles only pull-to-refresh, when isRefreshEnabled allows it.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(isRefreshEnabled());
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (PatchDispatcher.dispatch(new Object[]{refreshLayout}, this, false, 9799, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(49307);
                // The view model is fetched through the static accessor and null-checked on each
                // event; false marks a pull, and true (below) marks a load-more request.
                if (getFragmentViewModel(BasePageResultFragment.this) != null) {
                    getFragmentViewModel(BasePageResultFragment.this).loadData(false);
                }
                AppMethodBeat.o(49307);
            }
        });

        adapter.setLoadMoreView(loadMoreView);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 9800, 0).isSupported) {
                    return;
                }

                AppMethodBeat.i(49314);
                if (getFragmentViewModel(BasePageResultFragment.this) != null) {
                    getFragmentViewModel(BasePageResultFragment.this).loadData(true);
                }
                AppMethodBeat.o(49314);
            }
        }, recyclerView);

        // The fragment is the lifecycle owner, so updates arrive only while it is active and stop
        // once it is destroyed.
        viewModel.getNetStatus().observe(this, new Observer<Integer>() {

            @Override
            public void onChanged(@Nullable Integer netStatus) {
                onNetStatusChanged(netStatus);
            }
        });

        viewModel.getPageResult().observe(this, new Observer<PageResult<E>>() {

            @Override
            public void onChanged(@Nullable PageResult<E> listPageResult) {
                onPageResult(listPageResult);
            }
        });
    }

    private void onNetStatusChanged(Integer netStatus) {
        if (PatchDispatcher.dispatch(new Object[]{netStatus}, this, false, 9801, 6).isSupported) {
            return;
        }

        // A null status is ignored entirely, including finishLoading.
        if(netStatus == null) return;
        statusView.setNetStatus(netStatus);
        // Zero shows the list; any other value hides it and turns load-more off, and statusView
        // receives the value in both cases.
        if (netStatus.intValue() != 0) {
            recyclerView.setVisibility(View.GONE);
            if (adapter.isLoadMoreEnable()) {
                adapter.setEnableLoadMore(false);
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
        finishLoading();
    }

    private void onPageResult(PageResult<E> listPageResult) {
        if (PatchDispatcher.dispatch(new Object[]{listPageResult}, this, false, 9801, 5).isSupported) {
            return;
        }

        // The adapter is redrawn for every result, including null, before load-more state is
        // decided.
        adapter.notifyDataSetChanged();
        // A result counts as final when it is null, flagged end, or has no items. Example: 20
        // items with end false keep load-more on, while 5 items with end true switch it off
        // although items arrived.
        if (listPageResult == null || listPageResult.end || listPageResult.list == null || listPageResult.list.size() == 0) {
            if (adapter.isLoadMoreEnable()) {
                adapter.setEnableLoadMore(false);
            }
            if (emptyEnabled)
            if (emptyView != null) {
                // The empty view is attached only while the adapter holds no items, so an empty
                // final page after earlier pages leaves those items showing.
                if (adapter.getData().size() <= 0 && recyclerView != null) {
                    adapter.setEmptyView(emptyView);
                }
            } else {
                adapter.loadMoreEnd();
            }
        } else {
            // Turns load-more back on after an earlier final result or non-zero net status
            // switched it off.
            if (!adapter.isLoadMoreEnable()) {
                adapter.setEnableLoadMore(true);
            }
            adapter.loadMoreComplete();
        }
        finishLoading();
    }

    /** The title of the list's own toolbar. */
    public void setTitle(String title) {
        ((TextView) rootView.findViewById(R.id.uf_txv_title)).setText(title);
    }

    public void setEmptyEnabled(boolean emptyEnabled) {
        this.emptyEnabled = emptyEnabled;
    }

    /**
     * Goes through refreshLayout.autoRefresh instead of calling loadData directly.
     */
    public void refresh() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9801, 2).isSupported) {
            return;
        }
        // Does nothing before initViews() has assigned refreshLayout.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Called after every handled status and page result, so whichever indicator is running gets
     * stopped.
     */
    private void finishLoading() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9801, 3).isSupported) {
            return;
        }
        // Null checks let this run before initViews() has assigned the views.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(0);
            refreshLayout.finishLoadMore();
        }

        if (adapter != null) {
            adapter.loadMoreComplete();
        }
    }

    public void setLoadMoreStatus(int status) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(status)}, this, false, 9801, 4).isSupported) {
            return;
        }

        // loadMoreView is created with the fragment, so this works before initViews().
        loadMoreView.setLoadingImage(status);
    }

    /**
     * Only stored; it reaches the adapter on the next final page result that arrives while the
     * list is empty, not right away.
     */
    public void setEmptyView2(View emptyView) {
        this.emptyView = emptyView;
    }
}
