/*
 * Describes shared community content. Seven fields are written and read under KEY_ constants. The
 * preview text is the stored description for both directions. The constructor passes COMMON_CARD,
 * so this type carries the same type code as CommonCardAttachment while using a different set of
 * JSON keys.
 */
package com.bx.baseim.extension.session;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 分享社区内容
 */
public class CommunityShareAttachment extends BxAttachment {

    private static final String KEY_COMMUNITY_TITLE = "community_title";
    private static final String KEY_COMMUNITY_DES = "community_des";
    private static final String KEY_COMMUNITY_ICON = "community_icon";
    private static final String KEY_COMMUNITY_ID = "community_id";
    private static final String KEY_COMMUNITY_TYPE = "community_type";
    private static final String KEY_COMMUNITY_NICK = "community_nick";
    /**
     * The scheme goes under "linkUrl", not a "community_"-prefixed key like the other six.
     */
    private static final String KEY_COMMUNITY_SCHEME = "linkUrl";

    /**
     * 标题
     */
    public String communityTitle;
    /**
     * 描述
     */
    public String communityDes;
    /**
     * 图标
     */
    public String communityIcon;
    /**
     * ID
     */
    public String communityId;
    /**
     * 类型
     */
    public String communityType;
    /**
     * NICK
     */
    public String communityNick;

    /**
     *SCHEME
     */
    public String communityScheme;

    public CommunityShareAttachment() {
        // The type code equals CommonCardAttachment's, so the code alone does not tell the two
        // payload layouts apart.
        super(CustomAttachmentType.COMMON_CARD);
    }

    @Override
    public String getTextContent(boolean isOutgoing) {
        // isOutgoing is not used. Both directions show communityDes, which is null if the key was
        // absent.
        String desc = this.communityDes;
        return desc;
    }

    @Override
    public JSONObject packData() {
        AppMethodBeat.i(28245);
        JSONObject data = new JSONObject();
        data.put(KEY_COMMUNITY_TITLE, this.communityTitle);
        data.put(KEY_COMMUNITY_DES, this.communityDes);
        data.put(KEY_COMMUNITY_ICON, this.communityIcon);
        data.put(KEY_COMMUNITY_ID, this.communityId);
        data.put(KEY_COMMUNITY_TYPE, this.communityType);
        data.put(KEY_COMMUNITY_NICK, this.communityNick);
        data.put(KEY_COMMUNITY_SCHEME, this.communityScheme);
        AppMethodBeat.o(28245);
        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        AppMethodBeat.i(28242);
        // The early return makes the AppMethodBeat.o call with the same number first, matching the
        // normal path.
        if (data == null) {
            AppMethodBeat.o(28242);
            return;
        }
        this.communityTitle = data.getString(KEY_COMMUNITY_TITLE);
        this.communityDes = data.getString(KEY_COMMUNITY_DES);
        this.communityIcon = data.getString(KEY_COMMUNITY_ICON);
        this.communityId = data.getString(KEY_COMMUNITY_ID);
        this.communityType = data.getString(KEY_COMMUNITY_TYPE);
        this.communityNick = data.getString(KEY_COMMUNITY_NICK);
        this.communityScheme = data.getString(KEY_COMMUNITY_SCHEME);
        AppMethodBeat.o(28242);
    }
}
