package com.velvatra.refresh.layout.listener;

import com.velvatra.refresh.layout.api.RefreshLayout;

/**
 * Stand-in for the pull-to-refresh library's listener (not served under this package): told when
 * the layout refreshes.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
