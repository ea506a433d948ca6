/*
 * Describes an invitation to join a room as a DRIVE_INVITE_CARD attachment, and is marked
 * deprecated. It has eleven string fields with getters and setters. packData writes them to JSON
 * and parseData reads them back. Two fields use wire keys unlike their names: token goes under
 * "leaderToken" and schema under "urlSchema". The preview is one fixed string resource regardless
 * of direction or content.
 */
package com.bx.baseim.extension.session;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ResourceUtils;

/**
 * 开车工具请求他人开车
 */
@Deprecated
public class DriveInviteAttachment extends BxAttachment {
    /**
     * - roomId         房间id，string
     * - roomName       房间名称，string
     * - catName        游戏分类，string
     * - level          等级，string
     * - playMethod     玩法，string
     * - schema         加入队伍跳转的schema
     */

    private String roomId;
    private String roomName;
    private String catName;
    private String level;
    private String playMethod;
    private String avatar;
    private String nickName;
    /**
     * Counts are kept as strings, as sent and read with getString, so any numeric check must parse
     * them first.
     */
    private String totalCount;
    private String currentCount;
    /**
     * Sent and read under "urlSchema", not "schema".
     */
    private String schema;
    /**
     * Sent and read under "leaderToken". This key appears in neither the field list comment above
     * nor its own name.
     */
    private String token;


    public DriveInviteAttachment() {
        super(CustomAttachmentType.DRIVE_INVITE_CARD);
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCatName() {
        return catName;
    }

    public String getCurrentCount() {
        return currentCount;
    }

    public String getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPlayMethod() {
        return playMethod;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getSchema() {
        return schema;
    }

    @Override
    public String getTextContent(boolean outgoing) {
        AppMethodBeat.i(28398);
        // outgoing and every field are ignored, so all invites show the same preview.
        String content = ResourceUtils.getString(R.string.I);
        AppMethodBeat.o(28398);
        return content;
    }

    public String getToken() {
        return token;
    }

    public String getTotalCount() {
        return totalCount;
    }

    /**
     * Apart from "leaderToken" and "urlSchema", each key matches its field name. Renaming a key
     * here without changing parseData breaks round-tripping.
     */
    @Override
    public JSONObject packData() {
        AppMethodBeat.i(28333);
        JSONObject data = new JSONObject();
        data.put("roomId", this.roomId);
        data.put("roomName", this.roomName);
        data.put("leaderToken", token);
        data.put("catName", this.catName);
        data.put("level", this.level);
        data.put("playMethod", this.playMethod);
        data.put("avatar", this.avatar);
        data.put("nickName", this.nickName);
        data.put("totalCount", this.totalCount);
        data.put("currentCount", this.currentCount);
        data.put("urlSchema", this.schema);
        AppMethodBeat.o(28333);
        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        AppMethodBeat.i(28328);
        // A null object leaves all eleven fields as they were. A missing key sets its field to
        // null.
        if (data != null) {
            this.roomId = data.getString("roomId");
            this.roomName = data.getString("roomName");
            this.catName = data.getString("catName");
            this.level = data.getString("level");
            this.token = data.getString("leaderToken");
            this.playMethod = data.getString("playMethod");
            this.avatar = data.getString("avatar");
            this.nickName = data.getString("nickName");
            this.totalCount = data.getString("totalCount");
            this.currentCount = data.getString("currentCount");
            this.schema = data.getString("urlSchema");
        }
        AppMethodBeat.o(28328);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setCurrentCount(String currentCount) {
        this.currentCount = currentCount;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPlayMethod(String playMethod) {
        this.playMethod = playMethod;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
