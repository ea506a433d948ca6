// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which the registry does not serve:
// told when the layout refreshes.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
