package com.velvatra.refresh.layout.api;

/**
 * Stand-in for the pull-to-refresh library's footer type (not served under this package): told
 * whether more data is left; answers whether it shows that itself.
 */
public interface RefreshFooter extends RefreshInternal {
    boolean setNoMoreData(boolean noMoreData);
}
