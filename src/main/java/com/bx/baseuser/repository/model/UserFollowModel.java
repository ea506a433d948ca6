/*
 * Serializable record for one user in a follow list, filled from the follow-list response that
 * BxUserService declares and read through getters by list and share code via the interfaces it
 * implements. Most fields only have getters; the friend flag, svip icon and first-item flag are
 * the only ones with setters. Derived values such as VIP status and the blue and yellow badge
 * checks are computed on each call from the expired flag and the nullable bit map, not stored.
 */
package com.bx.baseuser.repository.model;

import androidx.annotation.Nullable;

import com.bx.repository.model.share.IShareModel;
import com.bx.repository.model.userinfo.UserMineInfo;
import com.bx.repository.model.wywk.IShareUser;

import java.io.Serializable;

public class UserFollowModel implements Serializable, IShareUser, IShareModel {

    /*--------- 用户信息 ---------*/
    private int age;
    private String avatar;//头像
    private UserMineInfo.UserBitMapDto bitMap;

    private String distanceHint;
    private boolean isExpired;
    private boolean isFriend;//是否是好友
    private boolean isStar;//是否是明星关注
    public boolean isOnline;//是否在线
    private String timeHint;

    private String nickname;

    /**
     * 个性签名
     */
    private String sign;
    public String svipIcon;

    private int gender; // 性别
    public
    @Nullable
    String identityIconUrl;//身份图标
    public @Nullable
    String groupRelationHint;
    public @Nullable
    String statusImg;
    private String token;
    private String uid;
    private String userId;
    private int vipLevel;

    private String alias; // 备注名

    private String badge; // 勋章

    private String avatarFrame; // 头像挂件

    /**
     * Defaults to false; isFirstItem and isFirstItemInSection both read this one field, and
     * setFirstItem is its only writer.
     */
    private boolean isFirstItem = false;


    /*--------- other ---------*/
    public transient boolean showBottomLine = true;

    @Override
    public int getAge() {
        return age;
    }

    /**
     * Returns the same nickname field as getNickname below, so either spelling of the getter gives
     * an identical value.
     */
    @Override
    public String getNickName() {
        return nickname;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }


    public UserMineInfo.UserBitMapDto getBitMap() {
        return bitMap;
    }

    @Override
    public int getVipLevel() {
        return vipLevel;
    }

    @Override
    public int getGender() {
        return gender;
    }


    /**
     * Derived from isExpired rather than stored: an expired user gives 0 and any other gives 1, so
     * a fresh instance with the default false reports 1.
     */
    @Override
    public int getVipStatus() {
        return isExpired ? 0 : 1;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeHint() {
        return timeHint;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns the same field as getDistanceHint, so both getters always agree.
     */
    public String getDistance() {
        return distanceHint;
    }

    /**
     * Both this and isFriend read isFriend; setFriend changes what each returns.
     */
    public boolean getIsFriend() {
        return isFriend;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setFriend(boolean friend) {
        isFriend = friend;
    }



    /**
     * Both this and isStar read the same flag, which has no setter in this class.
     */
    public boolean getIsStar() {
        return isStar;
    }

    public boolean isStar() {
        return isStar;
    }

    public String getDistanceHint() {
        return distanceHint;
    }

    public boolean isExpired() {
        return isExpired;
    }

    /**
     * A missing bit map counts as not blue-badged instead of throwing, so a response without
     * bitMap yields false.
     */
    public boolean isBlueV() {
        return bitMap != null && bitMap.blueVip;
    }

    /**
     * Same null rule as isBlueV, applied to the yellow flag.
     */
    public boolean isYellowV() {
        return bitMap != null && bitMap.yellowVip;
    }


    public String getSvipIcon() {
        return svipIcon;
    }

    public void setSvipIcon(String svipIcon) {
        this.svipIcon = svipIcon;
    }

    @Override
    public String getToken() {
        return token;
    }

    public String getAlias() {
        return alias;
    }

    public String getBadge() {
        return badge;
    }

    public String getAvatarFrame() {
        return avatarFrame;
    }

    /**
     * Same value as isFirstItem; both read the field set by setFirstItem.
     */
    public boolean isFirstItemInSection() {
        return isFirstItem;
    }

    public boolean isFirstItem() {
        return isFirstItem;
    }

    public void setFirstItem(boolean firstItem) {
        isFirstItem = firstItem;
    }
}
