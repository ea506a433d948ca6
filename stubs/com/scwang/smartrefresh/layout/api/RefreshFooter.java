// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which the registry does not serve:
// the footer a refresh layout shows.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
