/*
 * Carries a shared timeline post: poster token and nickname, post id, description, icon, title and
 * list type. packData and parseData map these to the dongtai_* keys, with the token under
 * god_token and the list type under timeline_type. getTextContent formats one of two resource
 * strings with the poster's nickname, choosing by isSend.
 */
package com.bx.baseim.extension.session;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ResourceUtils;

public class ShareTimelineAttachment extends BxAttachment {
    private static final String KEY_DONGTAI_DESC = "dongtai_des";
    private static final String KEY_DONGTAI_ICON = "dongtai_icon";
    private static final String KEY_DONGTAI_ID = "dongtai_id";
    private static final String KEY_DONGTAI_NICK = "dongtai_nick";
    private static final String KEY_DONGTAI_TITLE = "dongtai_title";
    private static final String KEY_DONGTAI_TYPE = "timeline_type";
    private static final String KEY_GOD_TOKEN = "god_token";
    public String dongtaiDes;
    public String dongtaiIcon;
    public String dongtaiId;
    public String dongtaiTitle;
    public String fromListType;
    /**
     * godNick is stored under dongtai_nick, not under a god_ key, and fromListType is stored under
     * timeline_type.
     */
    public String godNick;
    public String godToken;

    public ShareTimelineAttachment() {
        super(700);
    }

    @Override
    public String getTextContent(boolean isSend) {
        AppMethodBeat.i(28839);
        // godNick is the only field that appears in the text; the choice between the two resources
        // depends only on isSend.
        String text = ResourceUtils.getFormattedString(isSend ? R.string.C : R.string.B, this.godNick);
        AppMethodBeat.o(28839);
        return text;
    }

    @Override
    public com.alibaba.fastjson.JSONObject packData() {
        AppMethodBeat.i(28837);
        JSONObject object = new JSONObject();
        object.put(KEY_GOD_TOKEN, this.godToken);
        object.put("dongtai_id", this.dongtaiId);
        object.put("dongtai_des", this.dongtaiDes);
        object.put("dongtai_icon", this.dongtaiIcon);
        object.put("dongtai_nick", this.godNick);
        object.put("dongtai_title", this.dongtaiTitle);
        object.put("timeline_type", this.fromListType);
        AppMethodBeat.o(28837);
        return object;
    }

    @Override
    public void parseData(com.alibaba.fastjson.JSONObject object) {
        AppMethodBeat.i(28834);
        // A null object returns early without changes, and this early return also closes with the
        // matching AppMethodBeat.o. Each absent key leaves its field null.
        if (object == null) {
            AppMethodBeat.o(28834);
            return;
        }
        this.godToken = object.getString(KEY_GOD_TOKEN);
        this.godNick = object.getString("dongtai_nick");
        this.dongtaiId = object.getString("dongtai_id");
        this.dongtaiDes = object.getString("dongtai_des");
        this.dongtaiIcon = object.getString("dongtai_icon");
        this.dongtaiTitle = object.getString("dongtai_title");
        this.fromListType = object.getString("timeline_type");
        AppMethodBeat.o(28834);
    }
}
