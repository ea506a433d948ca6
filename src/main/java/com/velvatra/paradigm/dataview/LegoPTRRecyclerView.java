/*
 * Wraps a RecyclerView in a SmartRefreshLayout so that pull-down triggers refresh and pull-up
 * triggers load more, and forwards both to a PullToRefreshHandler that the caller sets. The
 * constructor builds the list and a no-more footer view. When setHasMore(false) is called and
 * displayNoMore is true, that footer goes to the list's adapter, which is read back as a
 * BaseQuickAdapter. Each public method first offers its call to PatchDispatcher.dispatch and
 * returns early when the result is supported. AppMethodBeat.i/o calls with matching ids bracket
 * each body, and o is also called before early returns.
 */
package com.velvatra.paradigm.dataview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lego.R;
import com.velvatra.adapter.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.refresh.layout.SmartRefreshLayout;
import com.velvatra.refresh.layout.api.RefreshLayout;
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velvatra.util.base.ScreenUtil;

/**
 * 下拉刷新，上拉加载更多组件
 */
public class LegoPTRRecyclerView extends SmartRefreshLayout {

    /**
     * Created in the constructor and added as a child that fills this layout; callers configure it
     * through getRecyclerView().
     */
    private RecyclerView recyclerView;
    /**
     * May be null; refresh and load-more gestures then reach no handler.
     */
    private PullToRefreshHandler refreshHandler;
    /**
     * Built once in the constructor and reused, so text set through setFooterViewText persists
     * across setHasMore toggles.
     */
    private View footerView;
    //没有更多的时候 是否显示此footer
    private boolean displayNoMore = true;

    public LegoPTRRecyclerView(Context context) {
        super(context);
        AppMethodBeat.i(43100);
        recyclerView = new RecyclerView(context);
        footerView = createFooterView();
        addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Both callbacks only forward to refreshHandler and check it for null on each call, so the
        // handler can be set or replaced after construction.
        setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (PatchDispatcher.dispatch(new Object[]{refreshLayout}, this, false, 7076, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(43094);
                if (refreshHandler != null) {
                    refreshHandler.loadMore();
                }
                AppMethodBeat.o(43094);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (PatchDispatcher.dispatch(new Object[]{refreshLayout}, this, false, 7076, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(43096);
                if (refreshHandler != null) {
                    refreshHandler.refresh();
                }
                AppMethodBeat.o(43096);
            }
        });
        AppMethodBeat.o(43100);
    }


    private View createFooterView() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 7077, 0);
        if (result.isSupported) {
            return (View) result.result;
        }
        AppMethodBeat.i(43102);
        // Inflated with a null parent, so the root's XML layout params are dropped; they are set
        // explicitly below as full width and 40dp high.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.default_list_no_more_item, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(40.0F));
        layout.setLayoutParams(layoutParams);
        AppMethodBeat.o(43102);
        return layout;
    }

    public void setPullToRefreshHandler(PullToRefreshHandler handler) {
        this.refreshHandler = handler;
    }

    public void setCanRefresh(boolean canRefresh) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(canRefresh)}, this, false, 7077, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(43103);
        setEnableRefresh(canRefresh);
        AppMethodBeat.o(43103);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(canLoadMore)}, this, false, 7077, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(43104);
        setEnableLoadMore(canLoadMore);
        AppMethodBeat.o(43104);
    }

    public SmartRefreshLayout finishRefresh() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 7077, 3).isSupported) {
            return this;
        }
        AppMethodBeat.i(43105);
        SmartRefreshLayout result = super.finishRefresh();
        AppMethodBeat.o(43105);
        return result;
    }

    public SmartRefreshLayout finishLoadMore() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 7077, 4).isSupported) {
            return this;
        }
        AppMethodBeat.i(43106);
        SmartRefreshLayout result = super.finishLoadMore();
        AppMethodBeat.o(43106);
        return result;
    }

    public boolean autoRefresh() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 7077, 5).isSupported) {
            return false;
        }
        AppMethodBeat.i(43107);
        boolean result = super.autoRefresh();
        AppMethodBeat.o(43107);
        return result;
    }


    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Casts whatever adapter the RecyclerView holds; returns null when none is set, and an adapter
     * of another type set through getRecyclerView() would fail this cast.
     */
    public BaseQuickAdapter<?, ?> getAdapter() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 7077, 6);
        if (result.isSupported) {
            return (BaseQuickAdapter) result.result;
        }
        AppMethodBeat.i(43108);
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        AppMethodBeat.o(43108);
        return adapter;
    }

    public void setAdapter(BaseQuickAdapter<?, ?> adapter) {
        if (PatchDispatcher.dispatch(new Object[]{adapter}, this, false, 7077, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(43109);
        recyclerView.setAdapter(adapter);
        AppMethodBeat.o(43109);
    }

    /**
     * Looks up tv_footer_text inside the inflated footer layout; the text shows whenever the
     * footer is attached.
     */
    public void setFooterViewText(String text) {
        if (PatchDispatcher.dispatch(new Object[]{text}, this, false, 7077, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(43110);
        if (footerView != null) {
            TextView tvMsg = (TextView) footerView.findViewById(R.id.tv_footer_text);
            tvMsg.setText(text);
        }
        AppMethodBeat.o(43110);
    }

    /**
     * Only stored; it takes effect on the next setHasMore call, which decides whether the footer
     * is attached.
     */
    public void setDisplayNoMore(boolean isDisplayNoMore) {
        displayNoMore = isDisplayNoMore;
    }

    /**
     * Example: setHasMore(false) calls setStateEnd(true), which attaches the no-more footer when
     * displayNoMore is true; setHasMore(true) detaches it.
     */
    public void setHasMore(boolean hasMore) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(hasMore)}, this, false, 7077, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(43111);
        setStateEnd(!hasMore);
        AppMethodBeat.o(43111);
    }

    private void setStateEnd(boolean isEnd) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(isEnd)}, this, false, 7077, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(43112);
        // Clears every view in the adapter's footer layout first, including footers other code
        // added, so repeated calls do not stack the no-more footer.
        if (getAdapter() != null && getAdapter().getFooterLayout() != null) {
            getAdapter().getFooterLayout().removeAllViews();
        }
        // With no footer view or displayNoMore false, the method stops after clearing, so no
        // footer is shown whatever isEnd is.
        if (footerView == null || !displayNoMore) {
            AppMethodBeat.o(43112);
            return;
        }
        if (getAdapter() != null) {
            if (isEnd) {
                getAdapter().addFooterView(footerView);
            } else {
                getAdapter().removeFooterView(footerView);
            }
        }
        AppMethodBeat.o(43112);
    }

    /**
     * Implemented by callers and passed to setPullToRefreshHandler; refresh runs on pull-down and
     * loadMore on pull-up.
     */
    interface PullToRefreshHandler {
        void refresh();

        void loadMore();
    }
}
