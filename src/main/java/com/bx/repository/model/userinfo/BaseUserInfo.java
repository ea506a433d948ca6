/*
 * Plain serializable bean of user account fields: ids, tokens, profile, phone and VIP data, with
 * no logic of its own.
 */
package com.bx.repository.model.userinfo;

import java.io.Serializable;

public class BaseUserInfo implements Serializable {
	/**
	 * Fixed value, so adding or removing fields does not change the stream identity; keep it
	 * unchanged unless older serialized data should be rejected.
	 */
	public static final long serialVersionUID = 3510371470072955539L;

	public int biggieStatus;

	public int isBiggie;

	/**
	 * IM用户帐号
	 */
	public String accId;

	public String accessToken;

	/**
	 * 头像
	 */
	public String avatar;

	/**
	 * 头像框
	 */
	public String avatarFrame;

	public String clientPattern;

	/**
	 * 性别
	 */
	public String gender;

	/**
	 * 手机
	 */
	@Deprecated
	public String mobile;

	public String mobileHide;
	public String mobileEnc;
	public String mobileSign;

	/**
	 * 国际区号
	 */
	public String nationCode;

	/**
	 * 昵称
	 */
	public String nickname;

	public String token;

	/**
	 * 用户唯一Id
	 */
	public String uid;

	public String userId;

	public String yppNo;

	public String videoAutoPlayStatus;

	public String vipStatus;

	public String vipLevel;

	public boolean isSvip;
}
