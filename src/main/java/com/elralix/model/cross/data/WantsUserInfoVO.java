/*
 * Extends UserBaseInfoVO with the author details a content item shows: icon strings for diamond
 * VIP, noble and official auth badges, a follow code, a super noble number, a text color and two
 * timbre strings. Each field has a plain getter and setter with no validation, so unset strings
 * read null and unset ints read 0.
 */
package com.elralix.model.cross.data;

import com.elralix.model.personal.data.UserBaseInfoVO;

import java.io.Serializable;

public class WantsUserInfoVO extends UserBaseInfoVO implements Serializable {
    private String diamondVipIcon;
    /**
     * An int, not a boolean; setFollow stores whatever code it is given.
     */
    private int follow;
    /**
     * Held apart from timbre; setting either leaves the other unchanged.
     */
    private String masterTimbre;
    private String nobleIcon;
    private String officialAuthIcon;
    private int superNobleNo;
    private String textColor;
    private String timbre;

    public String getDiamondVipIcon() {
        return this.diamondVipIcon;
    }

    public int getFollow() {
        return this.follow;
    }

    public String getMasterTimbre() {
        return this.masterTimbre;
    }

    public String getNobleIcon() {
        return this.nobleIcon;
    }

    public String getOfficialAuthIcon() {
        return this.officialAuthIcon;
    }

    public int getSuperNobleNo() {
        return this.superNobleNo;
    }

    public String getTextColor() {
        return this.textColor;
    }

    public String getTimbre() {
        return this.timbre;
    }

    public void setDiamondVipIcon(String diamondVipIcon) {
        this.diamondVipIcon = diamondVipIcon;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setMasterTimbre(String masterTimbre) {
        this.masterTimbre = masterTimbre;
    }

    public void setNobleIcon(String nobleIcon) {
        this.nobleIcon = nobleIcon;
    }

    public void setOfficialAuthIcon(String officialAuthIcon) {
        this.officialAuthIcon = officialAuthIcon;
    }

    public void setSuperNobleNo(int superNobleNo) {
        this.superNobleNo = superNobleNo;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTimbre(String timbre) {
        this.timbre = timbre;
    }
}
