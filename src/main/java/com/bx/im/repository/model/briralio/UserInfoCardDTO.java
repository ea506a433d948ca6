/*
 * Serializable data object for a user info card. Numeric fields default to 0 when unset, so a
 * missing number cannot be told from a real zero. Every String field is marked @Nullable and must
 * be checked before use.
 */
package com.bx.im.repository.model.briralio;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class UserInfoCardDTO implements Serializable {
    public int age;
    public int appId;
    public int bitMap;
    public int gender;
    public int id;
    public int voiceLength;
    public int showNo;
    @Nullable
    public String city;
    @Nullable
    public String province;
    @Nullable
    public String nickname;
    @Nullable
    public String school;
    @Nullable
    public String birthday;
    @Nullable
    public String constellation;
    @Nullable
    public String desc;
    @Nullable
    public String createTime;
    @Nullable
    public String voiceIntro;
    @Nullable
    public String avatar;
    @Nullable
    public String scheme;
    @Nullable
    public String uid;
    @Nullable
    public String signature;
    @Nullable
    public String gif;
    @Nullable
    public String hometown;
}
