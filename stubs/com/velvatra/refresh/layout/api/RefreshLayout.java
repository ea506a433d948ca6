package com.velvatra.refresh.layout.api;

/**
 * Stand-in for the pull-to-refresh library's layout type (not served under this package): what a
 * refresh listener is handed, and through which the refresh it started is finished.
 */
public interface RefreshLayout {
    RefreshLayout finishRefresh(int delayed);
}
