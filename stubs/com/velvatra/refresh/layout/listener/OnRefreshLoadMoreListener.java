package com.velvatra.refresh.layout.listener;

/**
 * Stand-in for the pull-to-refresh library's combined listener (not served under this package):
 * told both when the layout refreshes and when it loads more.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
