/*
 * Carries a red-packet message: sender avatar, nickname and token, a memo, a message, a packet id
 * and a family-chat flag, all as strings. packData and parseData map these to and from snake_case
 * keys, except isFamilyChat, which keeps its camelCase key. The class extends CustomAttachment
 * directly instead of BxAttachment and defines no text content here.
 */
package com.bx.baseim.extension.session;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.attchment.CustomAttachment;

public class RedPacketsAttachment extends CustomAttachment {
    private String fromAvatar;
    private String fromNickName;
    private String fromToken;
    /**
     * This field is public and has no accessors, unlike the others, but packData and parseData
     * handle it like the rest. It is stored as text, so the flag is never a boolean here.
     */
    public String isFamilyChat;
    private String memo;
    private String msg;
    private String packetId;

    public RedPacketsAttachment() {
        // The value handed to the superclass differs from the value every other attachment class
        // in this package passes.
        super(10);
    }

    public String getFromAvatar() {
        return this.fromAvatar;
    }

    public String getFromNickName() {
        return this.fromNickName;
    }

    public String getFromToken() {
        return this.fromToken;
    }

    public String getMemo() {
        return this.memo;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getPacketId() {
        return this.packetId;
    }

    @Override
    public com.alibaba.fastjson.JSONObject packData() {
        AppMethodBeat.i(28749);
        JSONObject object = new JSONObject();
        // Field names and keys differ: fromNickName is written as from_nickname and packetId as
        // packet_id. parseData reads the same keys, so a round trip keeps every field.
        object.put("from_avatar", this.fromAvatar);
        object.put("from_nickname", this.fromNickName);
        object.put("from_token", this.fromToken);
        object.put("memo", this.memo);
        object.put("msg", this.msg);
        object.put("packet_id", this.packetId);
        object.put("isFamilyChat", this.isFamilyChat);
        AppMethodBeat.o(28749);
        return object;
    }

    @Override
    public void parseData(com.alibaba.fastjson.JSONObject object) {
        AppMethodBeat.i(28747);
        // A null object changes nothing. A missing key sets its field to null.
        if (object != null) {
            this.fromAvatar = object.getString("from_avatar");
            this.fromNickName = object.getString("from_nickname");
            this.fromToken = object.getString("from_token");
            this.memo = object.getString("memo");
            this.msg = object.getString("msg");
            this.packetId = object.getString("packet_id");
            this.isFamilyChat = object.getString("isFamilyChat");
        }
        AppMethodBeat.o(28747);
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    public void setFromToken(String fromToken) {
        this.fromToken = fromToken;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }
}
