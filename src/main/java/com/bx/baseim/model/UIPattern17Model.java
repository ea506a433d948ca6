/*
 * Card attachment model whose raw JSONObject data holds category, game card and biz identifiers,
 * while a typed Pattern17Model payload holds the display fields. The readers pull catId, catName,
 * gameCardId, bizType and the refreshIM flag from data, returning an empty string or false when
 * data is absent. updateGameCardInfo writes into both the payload and data, creating data if
 * needed, and updateGameCardEnable flips the payload's disabled flag.
 */
package com.bx.baseim.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.bx.baseim.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ResourceUtils;

import java.util.List;

/**
 * <b>Description：</b> 个人主页名片<br>
 */
public class UIPattern17Model extends TypeDataPatternModel<JSONObject, Pattern17Model> {

    public static final String REFRESH_IM_KEY = "refreshIM";
    public static final String REFRESH_IM_VALUE = "1";

    @JSONField(serialize = false)
    @Override
    public String getTextContent(boolean isFromMsg) {
        AppMethodBeat.i(29030);
        String textContent = super.getTextContent(isFromMsg);
        if (!TextUtils.isEmpty(textContent)) {
            AppMethodBeat.o(29030);
            return textContent;
        }
        // The fallback uses the same string resource as UIPattern18Model.
        String defaultTextContent = ResourceUtils.getString(R.string.H);
        AppMethodBeat.o(29030);
        return defaultTextContent;
    }

    @JSONField(serialize = false)
    public String getCatId() {
        AppMethodBeat.i(29035);
        if (null == data) {
            AppMethodBeat.o(29035);
            return "";
        }
        String catId = data.getString("catId");
        // A missing catId also maps to an empty string, so unlike getCatName and getGameCardId
        // this getter never returns null.
        if (null == catId) {
            AppMethodBeat.o(29035);
            return "";
        } else {
            AppMethodBeat.o(29035);
            return catId;
        }
    }

    @JSONField(serialize = false)
    public String getCatName() {
        AppMethodBeat.i(29038);
        if (data != null) {
            String catName = data.getString("catName");
            AppMethodBeat.o(29038);
            return catName;
        } else {
            AppMethodBeat.o(29038);
            return "";
        }
    }

    @JSONField(serialize = false)
    public String getGameCardId() {
        AppMethodBeat.i(29032);
        if (data != null) {
            String cardId = data.getString("gameCardId");
            AppMethodBeat.o(29032);
            return cardId;
        } else {
            AppMethodBeat.o(29032);
            return "";
        }
    }

    @JSONField(serialize = false)
    public void updateGameCardEnable(boolean enable) {
        // Without a payload there is nothing to update; data is not touched and the value is not
        // kept anywhere else.
        if (null == pattern || null == pattern.patternData) {
            return;
        }
        // Stored inverted, so enable true sets disabled to false.
        pattern.patternData.disabled = !enable;
    }

    @JSONField(serialize = false)
    public void updateGameCardInfo(String nickName, String catId, String catName, String gameCardId, List<Pattern17Model.Info> gameInfos) {
        AppMethodBeat.i(29043);
        // data is created first so that the three puts below work on a model that arrived without
        // data.
        if (null == data) {
            data = new JSONObject();
        }
        // Payload fields change only when a payload exists, but the three data keys below are
        // written either way.
        if (null != pattern && null != pattern.patternData) {
            pattern.patternData.infoList = gameInfos;
            // A non-empty id sets linkTitle and an empty id sets disableEdit; neither branch
            // clears what the other set, so mixed calls can leave both in place.
            if (!TextUtils.isEmpty(gameCardId)) {
                pattern.patternData.linkTitle = "发送名片";
            }
            pattern.patternData.nickName = nickName;
            // Edit locking depends on the new card id passed in, not the one still in data.
            if (TextUtils.isEmpty(gameCardId)) {
                pattern.patternData.disableEdit = true;
            }
        }
        // Null arguments are stored as they are; for example, catId null puts a null value, which
        // getCatId then reports as an empty string.
        data.put("catId", catId);
        data.put("catName", catName);
        data.put("gameCardId", gameCardId);
        AppMethodBeat.o(29043);
    }

    /**
     * 是否需要刷新IM会话
     *
     * @return 只有 msg.data.refreshIM = 1 时返回true，其他情况返回false
     */
    public boolean needRefreshIM() {
        AppMethodBeat.i(29048);
        boolean needRefresh = (null != data) && REFRESH_IM_VALUE.equals(data.getString(REFRESH_IM_KEY));
        AppMethodBeat.o(29048);
        return needRefresh;
    }

    @JSONField(serialize = false)
    public String getCardBizTypeType() {
        AppMethodBeat.i(29040);
        if (data != null) {
            // The variable is named cardId but holds the bizType value, which is null when the key
            // is missing.
            String cardId = data.getString("bizType");
            AppMethodBeat.o(29040);
            return cardId;
        } else {
            AppMethodBeat.o(29040);
            return "";
        }
    }
}
