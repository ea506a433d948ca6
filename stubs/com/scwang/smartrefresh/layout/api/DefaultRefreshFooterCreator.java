// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which the registry does not serve:
// makes the footer of each new layout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
