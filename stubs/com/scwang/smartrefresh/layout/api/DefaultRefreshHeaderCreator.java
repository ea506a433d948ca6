// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which the registry does not serve:
// makes the header of each new layout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
