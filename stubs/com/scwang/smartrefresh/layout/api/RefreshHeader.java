// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which the registry does not serve:
// the header a refresh layout shows.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
