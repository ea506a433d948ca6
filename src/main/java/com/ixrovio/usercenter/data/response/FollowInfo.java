/*
 * Serializable row data for a user in a follow listing, holding avatar, name, level and medal
 * display fields plus follow and live flags and an optional liveInfo.
 */
package com.ixrovio.usercenter.data.response;

import com.ixrovio.baselive.user.model.UserLabel;
import com.ixrovio.basemoments.data.response.PeopleInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 房间用户对象
 */
public class FollowInfo implements Serializable {
    /**
     * Fixed at 1, so deserialization checks this id instead of one computed from the class shape.
     */
    private static final long serialVersionUID = 1L;
    public String avatar;
    public boolean isLiving;
    public String username;
    public String uid;
    public String userId;
    public String levelIcon;
    public List<UserLabel> labelList;
    public String userMedal;
    public int gender;
    public String anchorMedal;
    public String anchorLevelIcon;
    public String avatarFrame;
    public boolean isFollow;
    public PeopleInfo liveInfo;
}
