/*
 * Serializable bean for one room-admin list entry. Each of its twelve private fields has one
 * getter and one setter that read or write it directly, with no checks or conversion. Unset
 * numbers and the living flag stay 0 and false, while the strings and liveInfo stay null. There is
 * no fixed serialVersionUID, so the default id computed from the class shape is used.
 */
package com.ixrovio.usercenter.data.response;

import com.ixrovio.basemoments.data.response.PeopleInfo;

import java.io.Serializable;

public class UserAdminResponseDo implements Serializable {

    private String userId;

    private String uid;

    private String anchorId;

    private String anchorName;

    private String anchorAvatar;

    /**
     * level is held as a number, separate from the levelIcon and levelTitle strings.
     */
    private int level;

    private String levelIcon;

    private String levelTitle;

    private int gender;

    private boolean isLiving;

    private String anchorUid;

    /**
     * Serialization succeeds only while this is null or points to a serializable PeopleInfo.
     */
    private PeopleInfo liveInfo;

    public PeopleInfo getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(PeopleInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getAnchorAvatar() {
        return anchorAvatar;
    }

    public void setAnchorAvatar(String anchorAvatar) {
        this.anchorAvatar = anchorAvatar;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public String getLevelTitle() {
        return levelTitle;
    }

    public void setLevelTitle(String levelTitle) {
        this.levelTitle = levelTitle;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Because it is named getIsLiving rather than isLiving, JavaBeans-style introspection reports
     * the property as isLiving, the same as the field name.
     */
    public boolean getIsLiving() {
        return isLiving;
    }

    public void setIsLiving(boolean isLiving) {
        this.isLiving = isLiving;
    }

    public String getAnchorUid() {
        return anchorUid;
    }

    public void setAnchorUid(String anchorUid) {
        this.anchorUid = anchorUid;
    }
}
