/*
 * Holds the result of a login as public fields that callers read and write directly: tokens,
 * mobile data in several forms, profile basics, VIP and teen-mode state, and linked account
 * entries. Because the class is Serializable, any non-null nested object must itself be
 * Serializable, or Java serialization of the whole object fails.
 */
package com.bx.repository.model.newlogin;

import com.bx.repository.model.userinfo.TeenyAgeState;

import java.io.Serializable;
import java.util.List;

/**
 * 登录返回实体基类
 */
public class LoginResponseModel implements Serializable {

    /**
     * Java serialization checks this fixed id on read. Changing it makes instances serialized
     * earlier fail to load.
     */
    private static final long serialVersionUID = 1L;


    /**
     * 靓号
     */
    public String showNo;

    /**
     * 登录的记录id
     */
    public String accId;

    /**
     * token
     */
    public String token;

    /**
     * uid
     */
    public String uid;

    /**
     * userId
     */
    public String userId;

    /**
     * 标签信息
     */
    public TagInfo tagInfo;

    /**
     * 头像框
     */
    public String avatarFrame;

    @Deprecated
    public String mobile;
    public String mobileEnc;
    public String mobileHide;
    public String mobileSign;
    public String nationCode;

    /**
     * 推荐昵称
     */
    public String recommendNickName;

    public String nickname; // 昵称
    public String gender;   // 性别
    public String avatar;   // 用户头像
    public String accessToken;

    /**
     * 是否缺失密码
     */
    public boolean passwordAbsence = false;

    /**
     * 是否缺失基础信息
     */
    public boolean userInfoAbsence;

    /**
     * 是否有声音
     */
    public boolean hasTimbre;

    /**
     * vip状态
     */
    public String vipStatus;

    /**
     * vip等级
     */
    public String vipLevel;

    /**
     * 是否是大咖 <br>
     * <li>0-不是       <br>
     * <li>1-是
     */
    public int biggieStatus;

    public String clientPattern;

    public List<AssociateInfoModel> associateInfoList;

    /**是否为大咖：1-是 0-否*/
    public int isBiggie;

    /**是否是青少年模式*/
    public boolean isTeenMode;
    /**
    * 青少年状态
    */
    public TeenyAgeState userAgeStatusResponse;

    /**
     * TagInfo is marked Serializable because the outer object reaches it through tagInfo when
     * serialized. videoAutoPlay is a string even though the sample in its comment shows a number.
     */
    public static class TagInfo implements Serializable{
        /**
         *  "videoAutoPlay":0,
         */
        public String videoAutoPlay;
    }

}
