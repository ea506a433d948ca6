/*
 * Gathers, for one chat session, the partner's user data, the per-chat IM settings and the
 * group-creation settings, and reads them through getters that tolerate null parts. When user,
 * imSet or groupSetting is null, the getters return "", 0, false, or 50 for the member limit. When
 * the part is present, its field is returned as is and may itself be null. setIsBlack writes into
 * imSet and does nothing when imSet is absent.
 */
package com.bx.im.model;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ConvertUtils;

import java.io.Serializable;

public class MsgSettingInfo implements Serializable {
    public UserInfo user;
    public IMSetInfo imSet;
    public CreateGroupConfig groupSetting;
    public String sessionId;

    public boolean isStar() {
        return imSet != null && imSet.star;
    }

    public boolean isBlack() {
        return imSet != null && imSet.black;
    }

    /**
     * Only a null user gives ""; a present user with a null avatar returns null.
     */
    public String getAvatar() {
        return user == null ? "" : user.avatar;
    }

    public String getBgScheme() {
        return imSet == null ? "" : imSet.bgScheme;
    }

    public String getBubbleScheme() {
        return imSet == null ? "" : imSet.bubbleScheme;
    }

    public String getNickname() {
        return user == null ? "" : user.nickname;
    }

    public String getAlias() {
        return imSet != null ? imSet.alias : "";
    }

    public String getComplainReminder() {
        return imSet == null ? "" : imSet.complainReminder;
    }

    public String getChatUserAccid() {
        return user != null ? user.accId : "";
    }

    public String getAge() {
        return user == null ? "" : user.age;
    }

    public String getGender() {
        AppMethodBeat.i(43881);
        // A null user gives "" rather than any text from String.valueOf; a gender of 1 becomes
        // "1".
        String gender = user == null ? "" : String.valueOf(user.gender);
        AppMethodBeat.o(43881);
        return gender;
    }

    public int getVipLevel() {
        return user == null ? 0 : user.vipLevel;
    }

    public int getVipStatus() {
        AppMethodBeat.i(43879);
        // vipStatus is turned into an int through ConvertUtils.toInt; without a user the result is
        // 0.
        int vipStatus = user == null ? 0 : ConvertUtils.toInt(user.vipStatus);
        AppMethodBeat.o(43879);
        return vipStatus;
    }

    public boolean isFollowed() {
        return user != null && user.follow;
    }

    public String getUid() {
        return user != null ? user.uid : "";
    }

    public boolean getCreateGroupPermission() {
        AppMethodBeat.i(43885);
        // Missing group settings mean no permission to create a group.
        boolean permission = groupSetting != null && groupSetting.getCreatePermission();
        AppMethodBeat.o(43885);
        return permission;
    }

    /**
     * 是否已达到最大创建群的数量
     *
     * @return 是否已达到最大创建群的数量
     */
    public boolean isMaxCreateGroupCount() {
        AppMethodBeat.i(43886);
        boolean isMaxCount = groupSetting != null && groupSetting.getMaxCreateGroupCount();
        AppMethodBeat.o(43886);
        return isMaxCount;
    }

    public String getToast() {
        AppMethodBeat.i(43887);
        String toastMsg = groupSetting == null ? "" : groupSetting.getToast();
        AppMethodBeat.o(43887);
        return toastMsg;
    }

    /**
     * 获取目前群聊最大数量
     *
     * @return 无配置默认50
     */
    public int getGroupMaxMemberNum() {
        AppMethodBeat.i(43888);
        // 50 is used only when groupSetting is null; a present setting's value is returned even if
        // it is 0.
        int maxGroupNum = groupSetting == null ? 50 : groupSetting.getMaxGroupNum();
        AppMethodBeat.o(43888);
        return maxGroupNum;
    }

    /**
     * Changes only this in-memory copy, and nothing is saved here; without imSet the call has no
     * effect.
     */
    public void setIsBlack(boolean black) {
        if (imSet != null) {
            imSet.black = black;
        }
    }


}
