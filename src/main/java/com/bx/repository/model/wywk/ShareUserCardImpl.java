/*
 * Flat, string-based snapshot of a user to send as a share card, built by one of two static
 * factories; both return null for null input. The IShareUser path copies every field, turning
 * numeric age, gender, VIP level and VIP status into strings. The UserDetailData path takes the
 * VIP values from vipInfo.
 */
package com.bx.repository.model.wywk;

import com.bx.repository.model.user.UserDetailData;
import com.bx.repository.model.user.VipInfo;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class ShareUserCardImpl implements Serializable {
	private String age;
	private String avatar;
	private String gender;
	private int imSessionType;
	private String nickName;
	private String sessionId;
	private String toToken;
	private String toUid;
	private String vipLevel;
	private String vipStatus;

	public ShareUserCardImpl() {
	}

	/**
	 * Numbers become decimal strings, so age 23 is stored as "23". The session type and id are
	 * read once here, so later changes on the user are not reflected in the card.
	 */
	public static ShareUserCardImpl createShareUserImpl(IShareUser user) {
		AppMethodBeat.i(14365);
		if (user == null) {
			AppMethodBeat.o(14365);
			return null;
		} else {
			ShareUserCardImpl impl = new ShareUserCardImpl();
			impl.nickName = user.getNickname();
			impl.toToken = user.getToken();
			impl.avatar = user.getAvatar();
			impl.age = String.valueOf(user.getAge());
			impl.gender = String.valueOf(user.getGender());
			impl.vipLevel = String.valueOf(user.getVipLevel());
			impl.vipStatus = String.valueOf(user.getVipStatus());
			impl.toUid = user.getUid();
			impl.imSessionType = user.getImSessionType();
			impl.sessionId = user.getSessionId();
			AppMethodBeat.o(14365);
			return impl;
		}
	}

	public String getAge() {
		return this.age;
	}

	public String getAvatar() {
		return this.avatar;
	}

	public String getGender() {
		return this.gender;
	}

	public int getImSessionType() {
		return this.imSessionType;
	}

	public String getNickName() {
		return this.nickName;
	}

	public String getSessionId() {
		return this.sessionId;
	}

	public String getToToken() {
		return this.toToken;
	}

	public String getToUid() {
		return this.toUid;
	}

	public String getVipLevel() {
		return this.vipLevel;
	}

	public String getVipStatus() {
		return this.vipStatus;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setImSessionType(int imSessionType) {
		this.imSessionType = imSessionType;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setToToken(String toToken) {
		this.toToken = toToken;
	}

	public void setToUid(String toUid) {
		this.toUid = toUid;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setVipStatus(String vipStatus) {
		this.vipStatus = vipStatus;
	}

	public static ShareUserCardImpl createShareUserImpl(UserDetailData data) {
		AppMethodBeat.i(14368);
		if (data == null) {
			AppMethodBeat.o(14368);
			return null;
		} else {
			ShareUserCardImpl impl = new ShareUserCardImpl();
			impl.nickName = data.nickname;
			// This path fills toToken from data.accId, while the IShareUser overload uses
			// getToken.
			impl.toToken = data.accId;
			impl.avatar = data.avatar;
			impl.age = String.valueOf(data.age);
			impl.gender = String.valueOf(data.gender);
			// A null vipInfo gives "0" for both level and status; otherwise its strings pass
			// through unchanged, even if they are null.
			VipInfo vipInfo = data.vipInfo;
			String value;
			if (vipInfo == null) {
				value = "0";
			} else {
				value = vipInfo.vipLevel;
			}

			impl.vipLevel = value;
			if (vipInfo == null) {
				value = "0";
			} else {
				value = vipInfo.vipStatus;
			}

			impl.vipStatus = value;
			// imSessionType and sessionId are never set on this path, so they keep their defaults
			// of 0 and null.
			impl.toUid = data.uid;
			AppMethodBeat.o(14368);
			return impl;
		}
	}
}
