/*
 * Turns a channel name into an IShareStrategy by looking it up in the ShareSingleton registry and
 * letting the registered ShareMetaInfo build the strategy around the given callback. The
 * per-channel getters pass fixed channel strings that match the switch in
 * SharePanelActivity.onCreate, so the activity and the registry must agree on those names. Any
 * getter can return null, and every caller in SharePanelActivity checks for null before calling
 * share.
 */
package com.velvatra.share.share;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.share.share.callback.IShareCallback;
import com.velvatra.share.share.callback.IShareWechatErrorCallback;
import com.velvatra.share.share.callback.QQShareCallBack;
import com.velvatra.share.share.callback.WeiBoShareCallBack;
import com.velvatra.share.share.common.ShareMetaInfo;
import com.velvatra.share.share.common.ShareSingleton;
import com.velvatra.share.share.strategy.IShareStrategy;

/**
 * 内部的工厂类
 */

public class YppShareFactory {

    public static IShareStrategy createStrategy(String channel, IShareCallback shareCallback) {
        AppMethodBeat.i(4575);
        ShareMetaInfo metaInfo = ShareSingleton.getInstance().getRegistry().getMetaInfo(channel);
        // A missing entry or one with an empty name gives null, so an unregistered channel starts
        // no share.
        if (metaInfo == null || TextUtils.isEmpty(metaInfo.getName())) {
            AppMethodBeat.o(4575);
            return null;
        } else {
            IShareStrategy strategy = metaInfo.createStrategy(shareCallback);
            AppMethodBeat.o(4575);
            return strategy;
        }
    }

    @Nullable
    public static IShareStrategy getWechatFriendsStrategy(final IShareWechatErrorCallback shareCallback) {
        AppMethodBeat.i(4576);
        IShareStrategy strategy = createStrategy("wechatFriends", shareCallback);
        AppMethodBeat.o(4576);
        return strategy;
    }

    public static IShareStrategy getWechatMomentStrategy(final IShareWechatErrorCallback shareCallback) {
        AppMethodBeat.i(4577);
        IShareStrategy strategy = createStrategy("wechatMoment", shareCallback);
        AppMethodBeat.o(4577);
        return strategy;
    }

    public static IShareStrategy getQQFriendsStrategy(final QQShareCallBack shareCallback) {
        AppMethodBeat.i(4578);
        IShareStrategy strategy = createStrategy("qqFriends", shareCallback);
        AppMethodBeat.o(4578);
        return strategy;
    }

    public static IShareStrategy getQQZoneStrategy(final QQShareCallBack shareCallback) {
        AppMethodBeat.i(4580);
        IShareStrategy strategy = createStrategy("qqZone", shareCallback);
        AppMethodBeat.o(4580);
        return strategy;
    }

    public static IShareStrategy getWeiboStrategy(final WeiBoShareCallBack shareCallback) {
        AppMethodBeat.i(4582);
        IShareStrategy strategy = createStrategy("sinaWeibo", shareCallback);
        AppMethodBeat.o(4582);
        return strategy;
    }
}
