/*
 * Lets the page turn pull-to-refresh on or off and end a refresh. On its first handled event the
 * plugin finds the refresh layout in the page view and installs a listener that calls the page's
 * onRefresh function. The enablePullToRefresh and closeLoading events then toggle refreshing and
 * finish it.
 */
package com.velvatra.android.h5container.extension.refresh;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.extension.R;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.refresh.layout.SmartRefreshLayout;

public class PullToRefreshPlugin extends H5SimplePlugin {

    private SmartRefreshLayout refreshLayout;

    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
        AppMethodBeat.i(22771);
        String action = event.getAction();
        // The layout is looked up lazily and cached; if the page view has none, the event is
        // dropped and the lookup is tried again on the next event.
        if (refreshLayout == null) {
            refreshLayout = (SmartRefreshLayout) h5Context.getPageView().findViewById(R.id.refresh_layout);
            if (refreshLayout == null) {
                AppMethodBeat.o(22771);
                return;
            }
            // The listener captures the bridge context of the first event that found the layout,
            // so every later refresh reports through it.
            refreshLayout.setOnRefreshListener(refreshlayout -> {
                AppMethodBeat.i(22774);
                bridgeContext.invokenJsFunction("onRefresh", null);
                // Finishing after a 15000 ms delay stops the refresh after 15 seconds if the page
                // never sends closeLoading.
                refreshlayout.finishRefresh(15000);
                AppMethodBeat.o(22774);
            });
        }
        if (TextUtils.equals(action, "enablePullToRefresh")) {
            if (event.getParams() != null) {
                Boolean enable = event.getParams().getBoolean("enable");
                refreshLayout.setEnableRefresh(enable);
            }
        } else if (TextUtils.equals(action, "closeLoading")) {
            refreshLayout.finishRefresh();
        }
        AppMethodBeat.o(22771);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        AppMethodBeat.i(22768);
        filter.addEvent("enablePullToRefresh");
        filter.addEvent("closeLoading");
        AppMethodBeat.o(22768);
    }

}
