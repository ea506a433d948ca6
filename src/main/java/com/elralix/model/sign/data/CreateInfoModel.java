/*
 * Serializable user profile record whose fields map one-to-one to JSON keys of the same names
 * through Gson's SerializedName. It covers identity (uid, userId, yppNo), avatar, nickname, age,
 * gender, account status, birthday and sign.
 */
package com.elralix.model.sign.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreateInfoModel implements Serializable {

    /**
     * A fixed id keeps serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("age")
    public int age;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("gender")
    public int gender;

    @SerializedName("uid")
    public long uid;

    @SerializedName("userId")
    public String userId;

    @SerializedName("yppNo")
    public int yppNo;

    /**
     * 账号状态
     */
    @SerializedName("status")
    public int status;

    /**
     * 用户生日
     */
    @SerializedName("birthday")
    public String birthday;

    @SerializedName("sign")
    public String sign;
}
