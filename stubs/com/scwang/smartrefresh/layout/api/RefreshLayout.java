// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which the registry does not serve:
// the pull-to-refresh layout's interface.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
