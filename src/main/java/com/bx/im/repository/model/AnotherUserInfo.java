/*
 * Carries a chat peer's profile and presence, and implements IUserState by comparing the stored
 * int states with BusinessConstant.ONLINE_STATE_ONLINE. Online status is the exception: it goes
 * through isOnline, which compares onlineState with the literal 1. The class also repacks a few
 * profile fields into a MessageExtensionInfo, and classifies gender and verification type from
 * their raw values.
 */
package com.bx.im.repository.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bx.baseim.model.MessageExtensionInfo;
import com.bx.baseim.userstate.IUserState;
import com.bx.repository.BusinessConstant;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;

public class AnotherUserInfo implements Serializable, IUserState {
    /**
     * Compared with authenticateType by isBlueV and isYellowV; any other value, or null, makes
     * both false.
     */
    public static final String TYPE_BLUE_V = "1";
    public static final String TYPE_YELLOW_V = "2";
    public String avatar;
    public String scheme;
    public String signature;
    public String authenticateType;
    public String age;
    public int voiceLength;
    public String voiceUrl;
    public String nickname;
    public String constellation;
    public int gender;
    /**
     * isOnline treats only the value 1 as online.
     */
    public int onlineState;
    public String uid;
    public List<String> tags;
    public String timeHint;
    public int vipLevel;
    public String vipName;
    public String avatarFrame;
    public int vipStatus;
    public int liveState;
    public int chatRoomState;
    public int personalRoomState;
    /**
     * Private with no getter or setter; only onTeamState and onSingRoomState read these two.
     */
    private int teamState;
    private int singRoomState;

    public int userNew;
    /**
     * gender is compared with these; any value other than 0 or 1 makes both isMale and isFemale
     * false.
     */
    public static final int SEX_FEMALE = 0;

    public static final int SEX_MALE = 1;

    //用户的关系状态
    public String relation;

    /**
     * 别名
     */
    @Nullable
    public String aliasName;

    @Nullable
    public String identityIconUrl;

    @Override
    public boolean onLineState() {
        AppMethodBeat.i(44169);
        // Delegates to isOnline, so presence uses the literal 1, unlike the other state checks,
        // which use BusinessConstant.
        boolean onLine = isOnline();
        AppMethodBeat.o(44169);
        return onLine;
    }

    @Override
    public boolean onLiveState() {
        AppMethodBeat.i(44171);
        boolean onLive = liveState == BusinessConstant.ONLINE_STATE_ONLINE;
        AppMethodBeat.o(44171);
        return onLive;
    }

    @Override
    public boolean onChatRoomState() {
        AppMethodBeat.i(44173);
        boolean onChat =  chatRoomState == BusinessConstant.ONLINE_STATE_ONLINE;
        AppMethodBeat.o(44173);
        return onChat;
    }

    @Override
    public boolean onPersonalRoomState() {
        AppMethodBeat.i(44175);
        boolean onPersonalRoom = personalRoomState == BusinessConstant.ONLINE_STATE_ONLINE;
        AppMethodBeat.o(44175);
        return onPersonalRoom;
    }

    @Override
    public boolean onTeamState() {
        AppMethodBeat.i(44176);
        boolean onTeamRoom = teamState == BusinessConstant.ONLINE_STATE_ONLINE;
        AppMethodBeat.o(44176);
        return onTeamRoom;
    }

    @Override
    public boolean onSingRoomState() {
        AppMethodBeat.i(44178);
        boolean onSingRoom = singRoomState == BusinessConstant.ONLINE_STATE_ONLINE;
        AppMethodBeat.o(44178);
        return onSingRoom;
    }

    /**
     * Repacks profile fields into unrelated slot names: content gets avatar, extra gets nickname,
     * type gets uid, and source and version get the vip level and status as strings, e.g. vipLevel
     * 3 gives source "3". Any reader must undo the same mapping.
     */
    public MessageExtensionInfo getMessageExtensionInfo() {
        AppMethodBeat.i(44179);
        MessageExtensionInfo info = new MessageExtensionInfo();
        info.content = avatar;
        info.extra = nickname;
        info.type = uid;
        info.source = String.valueOf(vipLevel);
        info.version = String.valueOf(vipStatus);
        AppMethodBeat.o(44179);
        return info;
    }

    public boolean isOnline() {
        return this.onlineState == 1;
    }

    public boolean isMale() {
        return SEX_MALE == gender;
    }

    public boolean isFemale() {
        return SEX_FEMALE == gender;
    }

    public boolean isYellowV() {
        AppMethodBeat.i(44168);
        // TextUtils.equals is null-safe, so a null authenticateType returns false instead of
        // throwing.
        boolean yellowV = TextUtils.equals(authenticateType, TYPE_YELLOW_V);
        AppMethodBeat.o(44168);
        return yellowV;
    }

    public boolean isBlueV() {
        AppMethodBeat.i(44167);
        boolean blueV = TextUtils.equals(authenticateType, TYPE_BLUE_V);
        AppMethodBeat.o(44167);
        return blueV;
    }
}
