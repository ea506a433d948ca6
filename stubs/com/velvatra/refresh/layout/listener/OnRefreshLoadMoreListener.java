package com.velvatra.refresh.layout.listener;

/**
 * Stand-in for the pull-to-refresh library's listener of both (not served under this package):
 * told when the layout refreshes and when it loads more.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
