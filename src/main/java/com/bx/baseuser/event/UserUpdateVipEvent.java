package com.bx.baseuser.event;

/**
 * Posted when a user's profile (name, avatar, remark, vip level) is known to have changed.
 */
public class UserUpdateVipEvent {
    public String accId;
    public String nickname;
    public String alias;
    public String avatar;
    public String avatarFrame;
    public int gender;
    public String vipLevel;
    public String vipStatus;
}
