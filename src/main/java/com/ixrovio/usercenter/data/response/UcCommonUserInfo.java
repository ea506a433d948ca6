/*
 * Serializable user summary with the same fourteen fields as FollowInfo plus a date for the
 * avatar, and both classes pin serialVersionUID to 1.
 */
package com.ixrovio.usercenter.data.response;

import com.ixrovio.baselive.user.model.UserLabel;
import com.ixrovio.basemoments.data.response.PeopleInfo;

import java.io.Serializable;
import java.util.List;

public class UcCommonUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    //用户 ID
    public String uid;
    //用户昵称
    public String username;
    //头像地址
    public String avatar;
    //等级图标
    public String levelIcon;
    //勋章
    public String userMedal;
    //性别 1 男 2 女
    public int gender;
    public String anchorLevelIcon;
    //主播勋章图标
    public String anchorMedal;
    //头像框
    public String avatarFrame;
    //是否直播中
    public boolean isLiving;

    /**
     * Serializing this object works only if liveInfo is null or a serializable PeopleInfo, and the
     * same holds for each UserLabel in labelList.
     */
    public PeopleInfo liveInfo;

    //中间这个id是用于公聊来的东西
    public String userId;
    //标签
    public List<UserLabel> labelList;
    //是否关注
    public boolean isFollow;
    //头像日期
    public String date;
}
