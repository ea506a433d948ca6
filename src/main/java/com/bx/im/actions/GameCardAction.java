/*
 * Chat-panel action that opens the game-card web page through the router and then reports the
 * click. The URL's query depends on the session type. One-to-one chats first need an authority
 * check; the click then logs an analytics event. Team chats skip the check and notify the group
 * view model instead. sessionTypeEnum, mMessageViewModel and mGroupViewModel are inherited from
 * BaseAction and must be set before onClick runs.
 */
package com.bx.im.actions;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.core.service.AppDefines;
import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.consts.SessionTypeEnum;
import com.velvatra.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏卡片
 */
public class GameCardAction extends BaseAction {

    /**
     * Sent as groupId in team URLs and as the "token" analytics property in one-to-one chats.
     */
    private String mToken;
    /**
     * Sent as toUid in one-to-one URLs; a null or empty value becomes an empty string.
     */
    private String mToUid;

    public GameCardAction(String token, String toUid) {
        super(R.drawable.im_ic_action_game_card, R.string.im_action_game_card, "game.id_card");
        this.mToken = token;
        this.mToUid = toUid;
    }

    /**
     * Wraps the game-card web address inside the native webpage/push route. For any other session
     * type the query is omitted but the URL is still returned.
     */
    private String getUriPath() {
        AppMethodBeat.i(40554);
        StringBuilder urlBuilder = new StringBuilder(AppDefines.INSTANCE.getNpageUrl("webpage/push?yppHideNavBar=1&url="));
        urlBuilder.append(AppDefines.INSTANCE.getDomainUrl("h5-web_host", "mvpGameCard", false));
        if (sessionTypeEnum == SessionTypeEnum.P2P) {
            urlBuilder.append("?toUid=").append(TextUtils.isEmpty(mToUid) ? "" : mToUid).append("&canSend=true");
        } else if (sessionTypeEnum == SessionTypeEnum.Team) {
            urlBuilder.append("?groupId=").append(TextUtils.isEmpty(mToken) ? "" : mToken).append("&canSend=true");
        } else {
            LogUtil.d("GameCardAction Error SessionType " + sessionTypeEnum.getValue());
        }

        String url = urlBuilder.toString();
        AppMethodBeat.o(40554);
        return url;
    }

    private boolean isCanUse() {
        AppMethodBeat.i(40555);
        if (getActivity() == null || mMessageViewModel == null) {
            AppMethodBeat.o(40555);
            return false;
        }
        // 13: game card authority type
        boolean value = mMessageViewModel.checkAuthority(13, true);
        AppMethodBeat.o(40555);
        return value;
    }

    @Override
    public boolean onClick(View view) {
        AppMethodBeat.i(40553);
        if (sessionTypeEnum == SessionTypeEnum.P2P) {
            if (!isCanUse()) {
                AppMethodBeat.o(40553);
                return false;
            }
        }
        try {
            // A navigation failure is only logged: the method still runs the analytics or group
            // step and returns true.
            ARouter.getInstance().build(getUriPath()).navigation();
        } catch (Exception e) {
            LogUtil.d("GameCardAction Url Error" + getUriPath());
        }
        if (sessionTypeEnum == SessionTypeEnum.P2P) {
            Map<String, String> props = new HashMap<>(2);
            props.put("token", mToken);
            AliyunAnalyticUtils.trackEventLegacyWithProps("page_MessageChat", "event_clickGameCardInMessageChat", "ElementId-8CA8C98C", props);
        } else {
            // Any session type other than P2P lands here.
            mGroupViewModel.onActionSelected(this);
        }
        AppMethodBeat.o(40553);
        return true;
    }
}
