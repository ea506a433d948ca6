/*
 * Describes a shared chat room as a ROOM_SHARE attachment. Five room fields go out through
 * packData and are read back through parseData under the KEY_ constants. packData also adds the
 * current user's avatar and nickname from UserManager. Those two are not read back, so they only
 * travel outward. The preview text names the host and falls back to a fixed phrase when no host is
 * set.
 */
package com.bx.baseim.extension.session;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.R;
import com.bx.repository.UserManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ResourceUtils;

/**
 * ChatRoomShareAttachment
 * 分享聊天室链接
 */
public class ChatRoomShareAttachment extends BxAttachment {

    private static final String KEY_CHAT_ROOM_TITLE = "chatRoomTitle";
    private static final String KEY_CHAT_ROOM_ICON = "chatRoomIcon";
    private static final String KEY_CHAT_ROOM_SCHEME = "scheme";
    private static final String KEY_CHAT_ROOM_PRESIDE = "chatPreside";
    private static final String KEY_CHAT_ROOM_DESC = "roomDesc";

    /**
     * 标题
     */
    public String chatRoomTitle;
    /**
     * 图标
     */
    public String chatRoomIcon;
    /**
     * 跳转链接
     */
    public String chatRoomScheme;
    /**
     * 主持人名字
     */
    public String chatRoomPreside;
    /**
     * 聊天室描述
     */
    public String roomDesc;

    public ChatRoomShareAttachment() {
        super(CustomAttachmentType.ROOM_SHARE);
    }

    @Override
    public String getTextContent(boolean isOutgoing) {
        AppMethodBeat.i(28220);
        // TextUtils.isEmpty is true for both null and "", so either one gets the fixed placeholder
        // text in place of the host name.
        String desc = TextUtils.isEmpty(chatRoomPreside) ? "一个神秘" : chatRoomPreside;
        // Outgoing and incoming messages use different string resources, and both are given the
        // same desc.
        String text = isOutgoing ? ResourceUtils.getString(R.string.w, desc) : ResourceUtils.getString(R.string.v, desc);
        AppMethodBeat.o(28220);
        return text;
    }

    @Override
    public JSONObject packData() {
        AppMethodBeat.i(28219);
        JSONObject data = new JSONObject();
        data.put(KEY_CHAT_ROOM_TITLE, this.chatRoomTitle);
        data.put(KEY_CHAT_ROOM_ICON, this.chatRoomIcon);
        data.put(KEY_CHAT_ROOM_SCHEME, this.chatRoomScheme);
        data.put(KEY_CHAT_ROOM_PRESIDE, this.chatRoomPreside);
        data.put(KEY_CHAT_ROOM_DESC,this.roomDesc);
        // The values are read from UserManager each time packData runs, so they reflect whoever is
        // logged in at send time, not any stored field.
        data.put("avatar", UserManager.getInstance().getAvatar());
        data.put("name", UserManager.getInstance().getNickname());
        AppMethodBeat.o(28219);
        return data;
    }

    /**
     * A null object leaves all five fields unchanged. Missing keys set their fields to null.
     */
    @Override
    public void parseData(JSONObject data) {
        AppMethodBeat.i(28217);
        if (data != null) {
            this.chatRoomTitle = data.getString(KEY_CHAT_ROOM_TITLE);
            this.chatRoomIcon = data.getString(KEY_CHAT_ROOM_ICON);
            this.chatRoomScheme = data.getString(KEY_CHAT_ROOM_SCHEME);
            this.chatRoomPreside = data.getString(KEY_CHAT_ROOM_PRESIDE);
            this.roomDesc = data.getString(KEY_CHAT_ROOM_DESC);
        }
        AppMethodBeat.o(28217);
    }
}
