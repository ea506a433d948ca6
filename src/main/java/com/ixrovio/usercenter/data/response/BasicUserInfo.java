package com.ixrovio.usercenter.data.response;

import java.io.Serializable;

public class BasicUserInfo implements Serializable {
    /**
     * Same code as gender value 1; the female value 2 has no constant here.
     */
    public static final int MALE = 1;
    //用户id
    public String uid;
    //云信id
    public String accId;
    //昵称
    public String username;
    //性别 1男 2女
    public int gender;
    //头像
    public String avatar;
    //签名
    public String signature;
    //年龄
    public int age;
    //一起no
    public String showNo;
    //一起号是否靓号
    public boolean isNiceCode;
    //星座
    public String constellation;
    //头像框
    public String avatarFrame;
    //省
    public String province;
    //市
    public String city;
}
