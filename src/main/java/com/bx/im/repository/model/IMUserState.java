/*
 * Holds one user's presence as returned by the user-state endpoints, with identity, intimacy and
 * source tags. It implements IUserState by checking each stored int state against
 * BusinessConstant.ONLINE_STATE_ONLINE. Unlike AnotherUserInfo, online status uses that constant
 * too rather than the literal 1. Getters and setters cover the account, uid, online, live and
 * chat-room states and the vip data. The personal-room, team and sing-room states have neither, so
 * only the IUserState checks read them. Each check is wrapped in paired AppMethodBeat calls with a
 * shared id.
 */
package com.bx.im.repository.model;

import androidx.annotation.Nullable;

import com.bx.baseim.userstate.IUserState;
import com.bx.repository.BusinessConstant;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class IMUserState implements Serializable, IUserState {
    /**
     * Kept alongside uid as a second identifier, with its own getter and setter.
     */
    private String accId;
    private String uid;
    private int onlineState;
    private int liveState;
    private int chatRoomState;
    /**
     * These three states have no getter or setter here; only the matching IUserState methods read
     * them.
     */
    private int personalRoomState;
    private int teamState;
    private int singRoomState;
    private String svipIcon;
    private int vipLevel;

    /**
     * 身份信息
     */
    @Nullable
    public String identityIconUrl;

    /**
     * 亲密度级别信息
     */
    public IntimacySimpleInfo intimacyInfo;
    /**
     * 来源:gridTeaObtain-回访接口，joinNewFate-邂逅互关,posBackReminder:点回提醒
     */
    @Nullable
    public String sourceTag;

    public String getAccId() {
        return accId;
    }

    public String getUid() {
        return uid;
    }

    public int getLiveState() {
        return liveState;
    }

    public int getChatRoomState() {
        return chatRoomState;
    }

    public int getOnlineState() {
        return onlineState;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public String getSvipIcon() {
        return svipIcon;
    }

    @Override
    public boolean onLineState() {
        AppMethodBeat.i(44230);
        // Any value other than BusinessConstant.ONLINE_STATE_ONLINE, including the default 0,
        // counts as offline; the other state checks follow the same rule.
        boolean onLine = this.onlineState == BusinessConstant.ONLINE_STATE_ONLINE;
        AppMethodBeat.o(44230);
        return onLine;
    }

    @Override
    public boolean onLiveState() {
        AppMethodBeat.i(44231);
        boolean onLive = liveState == BusinessConstant.ONLINE_STATE_ONLINE;
        AppMethodBeat.o(44231);
        return onLive;
    }

    @Override
    public boolean onChatRoomState() {
        AppMethodBeat.i(44232);
        boolean onChat = chatRoomState == BusinessConstant.ONLINE_STATE_ONLINE;
        AppMethodBeat.o(44232);
        return onChat;
    }

    @Override
    public boolean onPersonalRoomState() {
        AppMethodBeat.i(44234);
        boolean onPersonalRoom = personalRoomState == BusinessConstant.ONLINE_STATE_ONLINE;
        AppMethodBeat.o(44234);
        return onPersonalRoom;
    }

    @Override
    public boolean onTeamState() {
        AppMethodBeat.i(44233);
        boolean onTeam = teamState == BusinessConstant.ONLINE_STATE_ONLINE;
        AppMethodBeat.o(44233);
        return onTeam;
    }

    @Override
    public boolean onSingRoomState() {
        AppMethodBeat.i(44235);
        boolean onSingRoom = singRoomState == BusinessConstant.ONLINE_STATE_ONLINE;
        AppMethodBeat.o(44235);
        return onSingRoom;
    }

    /**
     * Setters exist only for accId, uid, the online, live and chat-room states, svipIcon and
     * vipLevel.
     */
    public void setAccId(String accId) {
        this.accId = accId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public void setChatRoomState(int chatRoomState) {
        this.chatRoomState = chatRoomState;
    }

    public void setSvipIcon(String svipIcon) {
        this.svipIcon = svipIcon;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
}
