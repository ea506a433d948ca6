/*
 * Serializable profile record for a user, holding display fields, location, labels, guard and room
 * info. Its two getters choose between the public and the original avatar or nickname depending on
 * whether the record's uid matches the logged-in user's uid, which LoginUserManager supplies on
 * each call.
 */
package com.elralix.model.home.data;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.loginmanager.LoginUserManager;
import com.elralix.model.personal.data.GuardInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class UserDetailInfoVO implements Serializable {

    public String avatar;

    public String originAvatar;

    public boolean auth;

    public String nickname;

    public String originNickname;

    public int gender;

    public String signature;

    public String showNo;

    public String voiceBrief;

    public String constellation;

    public String profileCover;

    public String albumLevelIcon;

    public String nobleIcon;

    public int superNobleNo;

    public String nobleScheme;

    public String province;

    public String city;

    public ArrayList<HobbyVO> hobbies;

    public OfficialLabelVO officialLabel;

    public String uid;

    public GuardInfo guardInfo;

    public PersonalRoomInfo personalRoomInfo;

    public String diamondVipIcon;
    public String diamondVipName;
    public String diamondVipLevel;

    public boolean allInfoUnderReview;

    //头像是否在审核
    public boolean avatarUnderReview;

    public boolean showPersonalRoom;

    /**
     * Other users always get avatar. For the logged-in user's own record, originAvatar wins when
     * it is non-empty, otherwise avatar is used; for example, a matching uid with an empty
     * originAvatar returns avatar.
     */
    public String getOriginAvatar(){
        AppMethodBeat.i(37310);
        String loginUid = LoginUserManager.getInstance().getUid();
        String result;
        if (!TextUtils.equals(loginUid, uid)){
            result = avatar;
        }else {
            result = TextUtils.isEmpty(originAvatar) ? avatar : originAvatar;
        }
        AppMethodBeat.o(37310);
        return result;
    }

    /**
     * Same rule as getOriginAvatar, applied to nickname and originNickname; under TextUtils.equals
     * a null uid matches only a null login uid.
     */
    public String getOriginNickname(){
        AppMethodBeat.i(37312);
        String loginUid = LoginUserManager.getInstance().getUid();
        String result;
        if (!TextUtils.equals(loginUid, uid)){
            result = nickname;
        }else {
            result = TextUtils.isEmpty(originNickname) ? nickname : originNickname;
        }
        AppMethodBeat.o(37312);
        return result;
    }
}
