/*
 * Holds the user-center homepage payload: basic profile, like and fan figures, labels, room state,
 * block flags and account status. It can produce a copy of itself through clone.
 */
package com.ixrovio.usercenter.data.response;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.user.model.UserLabel;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;
import java.util.List;

public class UcUserInfo implements Serializable, Cloneable {

    public static final int ACCOUNT_NORMAL = 0;
    public static final int ACCOUNT_FREEZE = 1;
    public static final int ACCOUNT_CANCEL = 2;
    //基本用户信息
    public BasicUserInfo basicUserInfo;
    //是否喜欢了个人头像
    public boolean avatarHasLike;
    //喜欢的人数描述
    public String bePraised;
    //粉丝数量
    public String fanCount;
    //公会名称
    public String unionName;
    //是否在动画中
    public boolean isAnim;
    //是否关注
    public Boolean isFollow;
    //身份标签
    public List<UserLabel> identityLabelList;
    //等级标签
    public List<UserLabel> levelLabelList;
    //直播间信息
    public UcRoomInfo liveRoomInfo;
    //用户是否被自定义不显示数据。
    public boolean isBlack;//我拉黑了对方
    public boolean isBlacked;//对方拉黑了我
    /** The account's state: one of the ACCOUNT_ values. */
    public int userStatus;

    @Override
    public UcUserInfo clone() {
        // A supported PatchDispatcher result is returned as the copy, bypassing Object.clone.
        PatchResult patch = PatchDispatcher.dispatch(new Object[0], this, false, 673, 0);
        if (patch.isSupported) {
            return (UcUserInfo) patch.result;
        }
        AppMethodBeat.i(47432);
        UcUserInfo ucUserInfo = null;
        try {
            // Object.clone makes a shallow copy, so basicUserInfo, both label lists and
            // liveRoomInfo are shared with the original, and changing them through the copy
            // changes both.
            ucUserInfo = (UcUserInfo) super.clone();
        } catch (CloneNotSupportedException e1) {
            // This is not reached because the class implements Cloneable; if it were, the method
            // would return null.
            e1.printStackTrace();
        }
        AppMethodBeat.o(47432);
        return ucUserInfo;
    }
}
