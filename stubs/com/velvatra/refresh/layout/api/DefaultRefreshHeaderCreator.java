package com.velvatra.refresh.layout.api;

import android.content.Context;

/**
 * Stand-in for the pull-to-refresh layout library (not served under this package): makes the
 * header of each new layout.
 */
public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
