/*
 * Carries a room invitation as a message payload: room id, owner id, owner name, avatar and room
 * type. The five fields are serialised under snake_case keys equal to the public KEY_ constants.
 * getRoomTypeName maps the type codes "0" and "1" to the chat-room and live-room labels, and
 * getShareContent returns the fixed invitation sentence. The owner id and owner name getters turn
 * null or empty into "", while the other getters return raw values that may be null.
 */
package com.bx.baseim.extension.session;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ResourceUtils;

public class PlaneTicketAttachment extends BxAttachment {
    /**
     * These are the Chinese display labels for the two room types returned by getRoomTypeName.
     * KEY_ROOM_CHAT is the invitation sentence returned as share text.
     */
    public static final String CHAT_ROOM = "聊天室";
    public static final String KEY_ROOM_CHAT = "我正在聊天室，邀请你进入";
    public static final String KEY_ROOM_ID = "room_id";
    public static final String KEY_ROOM_OWNER_AVATAR = "room_owner_avatar";
    public static final String KEY_ROOM_OWNER_ID = "room_owner_id";
    public static final String KEY_ROOM_OWNER_NAME = "room_owner_name";
    public static final String KEY_ROOM_TYPE = "room_type";
    public static final String LIVE_ROOM = "直播间";
    /**
     * These are the room type codes. getRoomTypeName compares against the literals "0" and "1"
     * rather than these constants, so changing a constant alone does not change that mapping.
     */
    public static final String ROOM_CHAT = "0";
    public static final String ROOM_LIVE = "1";
    private String roomId;
    private String roomOwnerAvatar;
    private String roomOwnerId;
    private String roomOwnerName;
    private String roomType;

    public PlaneTicketAttachment() {
        super(400);
    }

    public static String getRoomTypeName(String roomType) {
        // The literal goes first in "0".equals(roomType), so a null roomType falls through to ""
        // instead of throwing. For example, "1" yields LIVE_ROOM, and "2" or null yields "". Each
        // branch closes with AppMethodBeat.o using the entry id, and any new return must do the
        // same.
        AppMethodBeat.i(28733);
        if ("0".equals(roomType)) {
            AppMethodBeat.o(28733);
            return CHAT_ROOM;
        } else if ("1".equals(roomType)) {
            AppMethodBeat.o(28733);
            return LIVE_ROOM;
        } else {
            AppMethodBeat.o(28733);
            return "";
        }
    }

    public String getRoomId() {
        return this.roomId;
    }

    public String getRoomOwnerAvatar() {
        return this.roomOwnerAvatar;
    }

    public String getRoomOwnerId() {
        AppMethodBeat.i(28722);
        // TextUtils.isEmpty covers both null and "", so this getter never returns null, unlike
        // getRoomId or getRoomType.
        if (TextUtils.isEmpty(this.roomOwnerId)) {
            AppMethodBeat.o(28722);
            return "";
        }
        String roomOwnerId = this.roomOwnerId;
        AppMethodBeat.o(28722);
        return roomOwnerId;
    }

    public String getRoomOwnerName() {
        AppMethodBeat.i(28706);
        // This getter uses the same normalisation as getRoomOwnerId: null or empty becomes "".
        if (TextUtils.isEmpty(this.roomOwnerName)) {
            AppMethodBeat.o(28706);
            return "";
        }
        String roomOwnerName = this.roomOwnerName;
        AppMethodBeat.o(28706);
        return roomOwnerName;
    }

    public String getRoomType() {
        return this.roomType;
    }

    public String getShareContent() {
        AppMethodBeat.i(28729);
        // Formatting with a bare "%s" returns KEY_ROOM_CHAT unchanged; no room field plays any
        // part in the result.
        String format = String.format("%s", KEY_ROOM_CHAT);
        AppMethodBeat.o(28729);
        return format;
    }

    @Override
    public String getTextContent(boolean isSend) {
        AppMethodBeat.i(28738);
        // Sender and receiver get different resource strings, and neither includes any room field.
        if (isSend) {
            String text = ResourceUtils.getString(R.string.a);
            AppMethodBeat.o(28738);
            return text;
        }
        String otherText = ResourceUtils.getString(R.string.b);
        AppMethodBeat.o(28738);
        return otherText;
    }

    @Override
    public com.alibaba.fastjson.JSONObject packData() {
        AppMethodBeat.i(28696);
        JSONObject object = new JSONObject();
        // Raw fields are written here, not the getters' normalised values, so an unset owner name
        // is written as null rather than "". The keys must match the ones parseData reads.
        object.put("room_id", this.roomId);
        object.put("room_owner_id", this.roomOwnerId);
        object.put("room_owner_name", this.roomOwnerName);
        object.put("room_type", this.roomType);
        object.put("room_owner_avatar", this.roomOwnerAvatar);
        AppMethodBeat.o(28696);
        return object;
    }

    @Override
    public void parseData(com.alibaba.fastjson.JSONObject object) {
        AppMethodBeat.i(28693);
        // A null object returns early and leaves all fields as they were. A key absent from a
        // non-null object sets its field to null.
        if (object == null) {
            AppMethodBeat.o(28693);
            return;
        }
        this.roomId = object.getString("room_id");
        this.roomOwnerId = object.getString("room_owner_id");
        this.roomOwnerName = object.getString("room_owner_name");
        this.roomType = object.getString("room_type");
        this.roomOwnerAvatar = object.getString("room_owner_avatar");
        AppMethodBeat.o(28693);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomOwnerAvatar(String roomOwnerAvatar) {
        this.roomOwnerAvatar = roomOwnerAvatar;
    }

    public void setRoomOwnerId(String roomOwnerId) {
        this.roomOwnerId = roomOwnerId;
    }

    public void setRoomOwnerName(String roomOwnerName) {
        this.roomOwnerName = roomOwnerName;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }
}
