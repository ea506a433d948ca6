/*
 * Serializable bean for a user's own profile page, with follower counts, a visitor scheme,
 * capability flags, SVIP info and SVIP carousel entries nested as static inner classes. Both SVIP
 * checks return false when svipInfo is missing, while getVipDetailScheme indexes straight into the
 * carousel list without any check.
 */
package com.bx.repository.model.userinfo;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;

public class UserMineInfo implements Serializable {

	public String accId;
	public String avatar;
	public String avatarFrame;
	public UserMineInfo.UserBitMapDto capability;
	public UserMineInfo.FollowAndFansDto followAndFansCountInfo;
	public UserMineInfo.FollowAndFansSchemeInfo followAndFansSchemeInfo;
	public int gender;
	@Nullable
	public String identityIconUrl;
	public boolean isDisplayBiggie;
	public String mobileHide;
	public String nationCode;
	public String niceCodeIcon;
	public String nickname;
	public String showNo;
	public List<UserMineInfo.SvipCarousel> svipCarousels;
	public UserMineInfo.SVipInfo svipInfo;
	public String uid;
	public String userId;
	public int vipLevel;
	public int vipStatus;
	public boolean whiteBorder;

	/**
	 * False when svipInfo is null; otherwise its display flag.
	 */
	public boolean getSvipShow() {
		return svipInfo != null && svipInfo.display;
	}

	/**
	 * The list and the element are not checked, so the caller must pass an index from 0 to size-1
	 * of a non-null svipCarousels. Otherwise an exception is thrown before AppMethodBeat.o runs.
	 */
	public String getVipDetailScheme(int index) {
		AppMethodBeat.i(14214);
		String scheme = svipCarousels.get(index).scheme;
		AppMethodBeat.o(14214);
		return scheme;
	}

	/**
	 * Like getSvipShow: false when svipInfo is null, else its isSvip flag.
	 */
	public boolean isSVip() {
		return svipInfo != null && svipInfo.isSvip;
	}

	public static class FollowAndFansDto implements Serializable {
		public int beVisitedCount;
		public int beVisitedIncrement;
		public long fansCount;
		public int fansIncrement;
		public long followCount;
		public int visitCount;
	}

	public static class FollowAndFansSchemeInfo implements Serializable {
		public String visiterScheme;
	}

	public static class SVipInfo implements Serializable {
		public String btnName;
		public boolean display;
		public boolean isSvip;
		public String reminder;
		public List<String> reminders;
		public String scheme;
		public String svipIcon;
	}

	public static class SvipCarousel implements Serializable {
		public String btnBackground;
		public String btnName;
		public String icon;
		public String reminder;
		public String scheme;
		public String title;
	}

	public static class UserBitMapDto implements Serializable {
		public boolean blueVip;
		public boolean isAuth;
		public boolean isFace;
		public boolean isGod;
		public boolean yellowVip;
	}
}
