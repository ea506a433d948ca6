package com.velvatra.refresh.layout.listener;

import com.velvatra.refresh.layout.api.RefreshLayout;

/**
 * Stand-in for the pull-to-refresh library's load-more listener (not served under this package):
 * told when the layout loads more.
 */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
