/*
 * Describes one pinned recent conversation. accid, avatar, nickname and type come from the API,
 * while imSessionType and sessionId are cached values. getContactId picks between accid and
 * sessionId by session type.
 */
package com.bx.im.model;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.consts.SessionTypeEnum;

import io.reactivex.annotations.Nullable;

import java.io.Serializable;

public class RecentTopBean implements Serializable {

    /**
     * 接口属性
     */
    @Nullable
    private String accid;

    @Nullable
    private String avatar ;

    @Nullable
    private String nickname;

    private int type;

    /**
     * 缓存属性
     */
    private int imSessionType;

    @Nullable
    private String sessionId;


    public String getAccid() {
        return accid;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Team sessions use sessionId and every other session type uses accid. A team entry whose
     * sessionId was never filled therefore yields null.
     */
    public String getContactId() {
        AppMethodBeat.i(43935);
        String contactId;
        if (imSessionType == SessionTypeEnum.Team.getValue()){
            contactId = sessionId;
        } else {
            contactId = accid;
        }
        AppMethodBeat.o(43935);
        return contactId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getType() {
        return type;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setType(int type) {
        this.type = type;
    }
}
