/*
 * Holds one followed or following user's profile as public fields, many also reachable through
 * getters and setters, and supports shallow copying. avatarFrame carries an explicit
 * SerializedName; the other fields carry no annotation. Because every field is public, code may
 * bypass the accessors, and accId, alias, groupName, header, isExpired, pinyin, quanpin, yppNo,
 * avatarFrame and vipLevel have no accessors at all.
 */
package com.elralix.model.container.entity.share;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FollowUserBean implements Serializable, Cloneable {

    public String accId; //易信accid
    public int age;
    public String alias;
    public String avatar;
    /**
     * Follow status kept as a string, separate from the int isStar below; nothing in this class
     * keeps the two consistent.
     */
    public String concern; //关注状态
    public String currentCity;
    /**
     * Stored as a String while vipLevel below is an int; no code here converts between them or
     * keeps them in step.
     */
    public String diamondVipLevel;  //	String	尊贵vip等级
    public String diamondVipName;  //	String	尊贵vip名称
    public String distance;
    public String followTime;
    public int gender;
    public String groupName; //组名
    public String header;
    /**
     * isExpired has no getter or setter, so it is read and written only as a public field.
     */
    public boolean isExpired;

    public int isStar; //是否关注
    public String nickname;
    public String pinyin; //昵称拼音
    public String quanpin;

    public String sign;
    public String timeHint; //关注时间
    public String userId;

    public String yppNo;

    @SerializedName("avatarFrame")
    public String avatarFrame;   //  String    头像框图片地址
    public int vipLevel;   //  尊贵vip等级
    /**
     * An int flag with a getter and setter; nothing here limits it to particular values.
     */
    public int privacyStealth;   //	是否开启【隐身】隐私设置
    /**
     * Returns a field-by-field shallow copy from Object.clone, which works because the class
     * implements Cloneable: primitives are copied and String references are shared. If super.clone
     * throws, the stack trace is printed and null is returned instead of the exception being
     * rethrown, so callers must check the result for null despite the throws clause.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        AppMethodBeat.i(35376);
        FollowUserBean followUserBean;
        try {
            followUserBean = (FollowUserBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            followUserBean = null;
        }
        AppMethodBeat.o(35376);
        return followUserBean;
    }

    public int getAge() {
        return this.age;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getConcern() {
        return this.concern;
    }

    public String getCurrentCity() {
        return this.currentCity;
    }

    public String getDiamondVipLevel() {
        return this.diamondVipLevel;
    }

    public String getDiamondVipName() {
        return this.diamondVipName;
    }

    public String getDistance() {
        return this.distance;
    }

    public String getFollowTime() {
        return this.followTime;
    }

    public int getGender() {
        return this.gender;
    }

    public int getIsStar() {
        return this.isStar;
    }

    public String getNickname() {
        return this.nickname;
    }

    public int getPrivacyStealth() {
        return this.privacyStealth;
    }

    public String getSign() {
        return this.sign;
    }

    public String getTimeHint() {
        return this.timeHint;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public void setDiamondVipLevel(String diamondVipLevel) {
        this.diamondVipLevel = diamondVipLevel;
    }

    public void setDiamondVipName(String diamondVipName) {
        this.diamondVipName = diamondVipName;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFollowTime(String followTime) {
        this.followTime = followTime;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIsStar(int isStar) {
        this.isStar = isStar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPrivacyStealth(int privacyStealth) {
        this.privacyStealth = privacyStealth;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeHint(String timeHint) {
        this.timeHint = timeHint;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
