/*
 * Adapts ranking-board data to a banner carousel: createImageView builds a TopListPanel for each
 * page and displayImage fills it from a ToplistBean. The bean's tag picks which of three board
 * layouts the panel shows. The bean's jump URL becomes the panel's click target, or a fallback URL
 * from BiXinLiveApiConfig when the jump URL is empty. A click routes to that URL and, for fallback
 * targets only, sends a click event carrying the tag. Each method first asks
 * PatchDispatcher.dispatch and returns at once when it reports isSupported.
 */
package com.ixrovio.live.pages.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.liveroom.common.router.RouterUtils;
import com.ixrovio.live.pages.BiXinLiveApiConfig;
import com.ixrovio.live.pages.api.bean.res.ToplistBean;
import com.ixrovio.live.pages.view.TopListPanel;
import com.elralix.ui.widget.banner.loader.ImageLoaderInterface;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.tracker.YppTracker;

/**
 * 榜单轮播图
 */
public class ListBannerLoader implements ImageLoaderInterface {

    /**
     * Tag values matched against ToplistBean.getTag(); they are also the tracked type sent when a
     * board falls back to its default URL.
     */
    public static final String KEY_STAR_WEEK_LIST = "101";
    public static final String KEY_RICH_LIST = "102";
    public static final String KEY_ANCHOR_LIST = "103";

    @Override
    public View createImageView(Context context) {
        AppMethodBeat.i(6225);
        TopListPanel topListPanel = createTopListPanel(context);
        AppMethodBeat.o(6225);
        return topListPanel;
    }

    @Override
    public void displayImage(Context context, Object o, View view) {
        AppMethodBeat.i(6226);
        // The cast relies on the view having come from createImageView, which returns a
        // TopListPanel.
        displayImage(context, o, (TopListPanel) view);
        AppMethodBeat.o(6226);
    }

    public void displayImage(Context context, Object o, TopListPanel topListPanel) {

        if (PatchDispatcher.dispatch(new Object[]{context, o, topListPanel}, this, false, 2594, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(6222);
        // Any other object type, and any tag other than the three constants, leaves the panel
        // untouched and sets no click listener.
        if (o instanceof ToplistBean) {
            ToplistBean bean = (ToplistBean) o;
            switch (bean.getTag()) {
                case KEY_STAR_WEEK_LIST:
                    topListPanel.showWeekBoard(bean.getToplist(), bean.getTitle(), bean.getBgRes());
                    // With no jump URL, the board's default page is used and the tag is passed as
                    // module type. For example, tag 102 with an empty URL opens getRichRankUrl()
                    // and tracks type 102. A custom URL passes an empty module type, so no click
                    // event is tracked.
                    if (TextUtils.isEmpty(bean.getJumpUrl())) {
                        topListOnClick(topListPanel, BiXinLiveApiConfig.getWeekStarUrl(), KEY_STAR_WEEK_LIST);
                    } else {
                        topListOnClick(topListPanel, bean.getJumpUrl(), "");
                    }
                    break;
                case KEY_RICH_LIST:
                    topListPanel.showRichBoard(bean.getToplist(), bean.getTitle(), bean.getBgRes());
                    if (TextUtils.isEmpty(bean.getJumpUrl())) {
                        topListOnClick(topListPanel, BiXinLiveApiConfig.getRichRankUrl(), KEY_RICH_LIST);
                    } else {
                        topListOnClick(topListPanel, bean.getJumpUrl(), "");
                    }
                    break;
                case KEY_ANCHOR_LIST:
                    topListPanel.showAnchorBoard(bean.getToplist(), bean.getTitle(), bean.getBgRes());
                    if (TextUtils.isEmpty(bean.getJumpUrl())) {
                        topListOnClick(topListPanel, BiXinLiveApiConfig.getAnchorRichUrl(), KEY_ANCHOR_LIST);
                    } else {
                        topListOnClick(topListPanel, bean.getJumpUrl(), "");
                    }
                    break;
            }
        }

        AppMethodBeat.o(6222);
    }

    private void topListOnClick(TopListPanel topListPanel, String url, String moduleType) {
        if (PatchDispatcher.dispatch(new Object[]{topListPanel, url, moduleType}, this, false, 2594, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(6223);
        // setOnClickListener replaces any earlier listener, so a reused panel navigates to the URL
        // from its latest bind; the lambda captures url and moduleType.
        topListPanel.setOnClickListener(v -> {
            if (PatchDispatcher.dispatch(new Object[]{url, moduleType, v}, null, true, 2594, 3).isSupported) {
                return;
            }
            AppMethodBeat.i(6227);
            RouterUtils.INSTANCE.navigateToPage(url);
            // Only the default-URL branches pass a non-empty module type, so only they produce
            // this tracking event.
            if (!TextUtils.isEmpty(moduleType)) {
                YppTracker.trackClickWithMap("ElementId-B2AA65BC", java.util.Collections.singletonMap("type", moduleType));
            }
            AppMethodBeat.o(6227);
        });
        AppMethodBeat.o(6223);
    }

    public TopListPanel createTopListPanel(Context context) {
        // When dispatch reports isSupported, its result is returned instead of a newly built
        // panel.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context}, this, false, 2594, 2);
        if (result.isSupported) {
            return (TopListPanel) result.result;
        }

        AppMethodBeat.i(6224);
        TopListPanel topListPanel = new TopListPanel(context);
        AppMethodBeat.o(6224);
        return topListPanel;
    }
}
