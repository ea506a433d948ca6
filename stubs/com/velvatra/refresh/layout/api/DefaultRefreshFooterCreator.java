package com.velvatra.refresh.layout.api;

import android.content.Context;

/**
 * Stand-in for the pull-to-refresh layout library (not served under this package): makes the
 * footer of each new layout.
 */
public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
