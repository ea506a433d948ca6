/*
 * Reads the app's distribution channel and the app-wide context that EnvironmentService keeps.
 */
package com.mivomex.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.velvatra.environment.EnvironmentService;

public class AppUtil {

    public static String getChannel(){
        String marketChannelName = WalleChannelReader.getChannel(getContext());
        // A build without channel data gives null or empty here, and then the channel falls back
        // to "official".
        if (TextUtils.isEmpty(marketChannelName)) {
            marketChannelName = "official";
        }
        return marketChannelName;
    }

    public static Context getContext(){
        return EnvironmentService.getInstance().getContext();
    }
}
