/*
 * Builds web page URLs by joining a scheme prefix chosen for the running app, the host from
 * ApiConfig.getWebHost() and a fixed page path. getSchemePrefix makes the choice through checks on
 * CommonUtils, and each public getter only concatenates the three parts, so every URL follows both
 * the running app and the configured host. Each method first consults PatchDispatcher and returns
 * that result when it is supported.
 */
package com.ixrovio.live.pages;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.utils.CommonUtils;
import com.ixrovio.network.ApiConfig;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class BiXinLiveApiConfig
{

    static class BANNER_URL
    {
        public BANNER_URL()
        {
        }
    }

    public static String getWeekStarUrl()
    {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 2584, 0);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(5843);
        // The URL is the app-specific prefix, then ApiConfig.getWebHost(), then the page path with its "#/"
        // fragment.
        String weekStarUrl = getSchemePrefix() + ApiConfig.getWebHost() + "/xxq/week-star/index#/";
        AppMethodBeat.o(5843);
        return weekStarUrl;
    }


    /**
     * 主持人相关
     */
    public static String getAnchorRichUrl()
    {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 2584, 1);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(5844);
        String anchorRich = getSchemePrefix() + ApiConfig.getWebHost() + "/xxq/anchor-rich/index#/";
        AppMethodBeat.o(5844);
        return anchorRich;
    }


    /**
     * 主持人相关
     */
    public static String getRichRankUrl()
    {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 2584, 2);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(5845);
        // Same page as getAnchorRichUrl, with "rich" as the route after "#/".
        String url = getSchemePrefix() + ApiConfig.getWebHost() + "/xxq/anchor-rich/index#/rich";
        AppMethodBeat.o(5845);
        return url;
    }

    private static String getSchemePrefix()
    {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 2584, 3);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(5846);
        String url = "";
        if (CommonUtils.INSTANCE.isGaigaiOrMvpApp())
        {
            if (CommonUtils.INSTANCE.isMvpApp())
            {
                url = "mvp" + "://webpage/push?yppHideNavBar=1&url=";
                AppMethodBeat.o(5846);
                return url;
            } else
            {
                url = "appone" + "://webpage/push?yppHideNavBar=1&url=";
                AppMethodBeat.o(5846);
                return url;
            }
        } else if (CommonUtils.INSTANCE.isYuerApp())
        {
            url = "apptwo" + "://webpage/push?yppHideNavBar=1&url=";
            AppMethodBeat.o(5846);
            return url;
        } else if (CommonUtils.INSTANCE.isXiaoyuzhouApp())
        {
            url = "appthree" + "://webpage/push?yppHideNavBar=1&url=";
            AppMethodBeat.o(5846);
            return url;
        }
        // When no check matches, the prefix is empty and callers get just the host and the path.
        AppMethodBeat.o(5846);
        return "";
    }
}
