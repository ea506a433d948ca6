package com.velvatra.refresh.layout;

import com.velvatra.refresh.layout.constant.RefreshState;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.velvatra.refresh.layout.api.DefaultRefreshFooterCreator;
import com.velvatra.refresh.layout.api.DefaultRefreshHeaderCreator;
import com.velvatra.refresh.layout.api.RefreshFooter;
import com.velvatra.refresh.layout.api.RefreshHeader;
import com.velvatra.refresh.layout.api.RefreshLayout;
import com.velvatra.refresh.layout.api.ScrollBoundaryDecider;
import com.velvatra.refresh.layout.listener.OnLoadMoreListener;
import com.velvatra.refresh.layout.listener.OnRefreshListener;
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Stand-in for the pull-to-refresh layout library (not served under this package): a plain frame
 * around its content that keeps the switches, listeners and boundary decider its callers set. No
 * pull gesture is drawn: {@link #autoRefresh()} starts a refresh as a pull would, pulling the header
 * out to its height, starting its animation and telling the listener when refreshing is on, until
 * {@link #finishRefresh()} ends it and tells the header; nothing starts a load.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;
    private RefreshFooter refreshFooter;
    private boolean enabled = true;
    private ScrollBoundaryDecider scrollBoundaryDecider;
    private OnRefreshListener refreshListener;
    private boolean refreshing;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean overScrollDrag = true;
    private boolean autoLoadMore = true;
    private RefreshHeader refreshHeader;
    private int headerHeight = 100;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (headerCreator != null) {
            refreshHeader = headerCreator.createRefreshHeader(context, this);
        }
        if (footerCreator != null) {
            refreshFooter = footerCreator.createRefreshFooter(context, this);
        }
    }

    /** The header every new layout gets (until it is given its own). */
    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    /** The switch the H5 page turns off, under the name its caller uses. */
    public SmartRefreshLayout N(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider decider) {
        this.scrollBoundaryDecider = decider;
        return this;
    }

    /** Puts the header view above the content, replacing the one there before. */
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (refreshHeader instanceof View) {
            removeView((View) refreshHeader);
        }
        refreshHeader = header;
        if (header instanceof View) {
            addView((View) header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    public RefreshHeader getRefreshHeader() {
        return refreshHeader;
    }

    public boolean isEnableRefresh() {
        return enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** The layout's state: refreshing while its refresh runs, else none. */
    public RefreshState getState() {
        return isRefreshing() ? RefreshState.Refreshing : RefreshState.None;
    }

    /** Starts a refresh as a pull would; false when refreshing is off or one is already running. */
    public boolean autoRefresh() {
        if (!enabled || refreshing) {
            return false;
        }
        refreshing = true;
        if (refreshHeader != null) {
            refreshHeader.onMoving(false, 1f, headerHeight, headerHeight, headerHeight * 2);
            refreshHeader.onStartAnimator(this, headerHeight, headerHeight * 2);
        }
        if (refreshListener != null) {
            if (isAttachedToWindow()) {
                refreshListener.onRefresh(this);
            } else {
                // Not on screen yet (a page starting its first load): the listener hears it once
                // the layout is attached, as the library's animation would call it.
                post(() -> {
                    if (refreshing && refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                });
            }
        }
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        if (refreshing && refreshHeader != null) {
            refreshHeader.onFinish(this, true);
            refreshHeader.onStateChanged(this, RefreshState.RefreshFinish, RefreshState.None);
        }
        refreshing = false;
        return this;
    }

    /** Ends the running refresh after the given milliseconds at the latest. */
    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        if (refreshing) {
            postDelayed(this::finishRefresh, Math.max(0, delayed));
        }
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        this.loadMoreEnabled = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        this.overScrollDrag = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        this.autoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.refreshListener = listener;
        this.loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        return this;
    }
}
