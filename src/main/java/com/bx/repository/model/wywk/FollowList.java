/*
 * Models one page of a follow list: the users, a total count and a spare string. User is a
 * serializable row that can also be shared. It extends SideBarObject, whose header drives
 * isMarkStar, and implements IShareUser, so ShareUserCardImpl.createShareUserImpl can read it. Its
 * IM session type and id come from ShareUserDefaults. Cloning goes through cloneUser, which gives
 * the copy its own godIcons list while every other reference field stays shared with the original.
 */
package com.bx.repository.model.wywk;

import androidx.annotation.Nullable;

import com.bx.repository.model.share.IShareModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.share.ShareUserDefaults;

public class FollowList implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Stored exactly as passed to setList and returned as the same object by getList; it is null
	 * until set.
	 */
	private List<FollowList.User> list;
	private String spare;
	private int total;

	public FollowList() {
	}

	public List<FollowList.User> getList() {
		return this.list;
	}

	public String getSpare() {
		return this.spare;
	}

	public int getTotal() {
		return this.total;
	}

	public void setList(List<FollowList.User> list) {
		this.list = list;
	}

	public void setSpare(String spare) {
		this.spare = spare;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * All five fields are nullable strings, so readers must null-check each one before use.
	 */
	public static class OnlineStatusInfo implements Serializable {
		@Nullable
		public String contentId;
		@Nullable
		public String frameUrl;
		@Nullable
		public String liveId;
		@Nullable
		public String scheme;
		@Nullable
		public String type;
	}

	public static class User extends SideBarObject implements Serializable, Cloneable, IShareUser, IShareModel {
		private static final long serialVersionUID = 1L;
		private int age;
		private String avatar;
		private String avatarFrame;
		private String cityName;
		/**
		 * Gson fills this field from the JSON key distanceHint; getDistance returns that text
		 * unchanged.
		 */
		@SerializedName("distanceHint")
		private String distance;
		private int gender;
		/**
		 * The only reference field that cloneUser copies into a new list; its accessors are
		 * spelled getGodIncos and setGodIncos.
		 */
		private ArrayList<String> godIcons;
		public List<String> highlight;
		@Nullable
		public String identityIconUrl;
		private int isBlueUser;
		private int isFriend;
		private int isGod;
		public boolean isOnline;
		private boolean isRedOnline;
		private int isStar;
		private double lat;
		private double lng;
		private String nickname;
		@Nullable
		public String nicknameRemark;
		@Nullable
		public FollowList.OnlineStatusInfo onlineStatusInfo;
		private String sign;
		public String svipIcon;
		private String timeHint;
		private String token;
		private String uid;
		private int viewType;
		private int vipLevel;
		private int vipStatus;
		private int vipType;
		private boolean isFirstItemInSection = false;
		/**
		 * Transient, so it is not serialized. A deserialized User reads false here, because Java
		 * deserialization does not run the field initializer of a Serializable class.
		 */
		public transient boolean showBottomLine = true;

		public User() {
		}

		/**
		 * Delegates to cloneUser, which catches CloneNotSupportedException itself, so a failed
		 * clone comes back as null rather than as a thrown exception.
		 */
		@Override
		public Object clone() throws CloneNotSupportedException {
			AppMethodBeat.i(14321);
			User user = this.cloneUser();
			AppMethodBeat.o(14321);
			return user;
		}

		public int getAge() {
			return this.age;
		}

		public String getAvatar() {
			return this.avatar;
		}

		public String getAvatarFrame() {
			return this.avatarFrame;
		}

		public String getCityName() {
			return this.cityName;
		}

		public String getDistance() {
			return this.distance;
		}

		public int getGender() {
			return this.gender;
		}

		/**
		 * Returns the live list, so changes made through it affect this user directly.
		 */
		public ArrayList<String> getGodIncos() {
			return this.godIcons;
		}

		public int getIsFriend() {
			return this.isFriend;
		}

		public int getIsGod() {
			return this.isGod;
		}

		public int getIsStar() {
			return this.isStar;
		}

		public double getLat() {
			return this.lat;
		}

		public double getLng() {
			return this.lng;
		}

		/**
		 * Same field as getNickname; both spellings are kept for callers.
		 */
		public String getNickName() {
			return this.nickname;
		}

		public String getNickname() {
			return this.nickname;
		}

		public String getSign() {
			return this.sign;
		}

		public String getTimeHint() {
			return this.timeHint;
		}

		public String getToken() {
			return this.token;
		}

		public String getUid() {
			return this.uid;
		}

		public int getViewType() {
			return this.viewType;
		}

		public int getVipLevel() {
			return this.vipLevel;
		}

		public int getVipStatus() {
			return this.vipStatus;
		}

		/**
		 * True only when vipType is 1; vipType has a setter but no getter.
		 */
		public boolean isBlueV() {
			boolean blueV;
			if (this.vipType == 1) {
				blueV = true;
			} else {
				blueV = false;
			}

			return blueV;
		}

		public boolean isFirstItemInSection() {
			return this.isFirstItemInSection;
		}

		/**
		 * Uses "@".equals, so a null header yields false instead of throwing.
		 */
		public boolean isMarkStar() {
			AppMethodBeat.i(14251);
			boolean markStar;
			if ("@".equals(this.header)) {
				markStar = true;
			} else {
				markStar = false;
			}

			AppMethodBeat.o(14251);
			return markStar;
		}

		public boolean isRedOnline() {
			return this.isRedOnline;
		}

		/**
		 * True only for vipType 2; any other value, including the default 0, is neither blue nor
		 * yellow.
		 */
		public boolean isYellowV() {
			boolean yellowV;
			if (this.vipType == 2) {
				yellowV = true;
			} else {
				yellowV = false;
			}

			return yellowV;
		}

		public void setAge(int age) {
			this.age = age;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setAvatarFrame(String avatarFrame) {
			this.avatarFrame = avatarFrame;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public void setFirstItemInSection(boolean isFirstItemInSection) {
			this.isFirstItemInSection = isFirstItemInSection;
		}

		public void setGender(int gender) {
			this.gender = gender;
		}

		public void setGodIncos(ArrayList<String> godIcons) {
			this.godIcons = godIcons;
		}

		public void setIsFriend(int isFriend) {
			this.isFriend = isFriend;
		}

		public void setIsGod(int isGod) {
			this.isGod = isGod;
		}

		public void setIsStar(int isStar) {
			this.isStar = isStar;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public void setLng(double lng) {
			this.lng = lng;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setRedOnline(boolean isRedOnline) {
			this.isRedOnline = isRedOnline;
		}

		public void setSign(String sign) {
			this.sign = sign;
		}

		public void setTimeHint(String timeHint) {
			this.timeHint = timeHint;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public void setViewType(int viewType) {
			this.viewType = viewType;
		}

		public void setVipLevel(int vipLevel) {
			this.vipLevel = vipLevel;
		}

		public void setVipStatus(int vipStatus) {
			this.vipStatus = vipStatus;
		}

		public void setVipType(int vipType) {
			this.vipType = vipType;
		}

		// Clones the user and copies the god icon list so the copy does not share it
		public User cloneUser() throws CloneNotSupportedException {
			AppMethodBeat.i(14247);
			User result = null;

			try {
				// super.clone makes a shallow field copy, so until the list is replaced below the
				// copy shares godIcons with this user.
				User copy = (User)super.clone();
				result = copy;
				// Icons are copied one by one into a fresh list: for ["a","b"] the copy ends with
				// a new ["a","b"], and adding to it leaves the original untouched.
				ArrayList<String> icons = new ArrayList<>();
				if (copy != null) {
					result = copy;
					if (copy.getGodIncos() != null) {
						result = copy;
						Iterator iterator = copy.getGodIncos().iterator();

						while(true) {
							result = copy;
							if (!iterator.hasNext()) {
								break;
							}

							String icon = (String)iterator.next();
							icons.add(icon);
						}

						copy.setGodIncos(icons);
						result = copy;
					}
				}
			} catch (CloneNotSupportedException e) {
				// On failure the stack trace is printed and result stays null, which is then
				// returned.
				e.printStackTrace();
			}

			AppMethodBeat.o(14247);
			return result;
		}

		/**
		 * Both session values are computed from this user by ShareUserDefaults on each call, not
		 * stored in a field.
		 */
		public int getImSessionType() {
			return ShareUserDefaults.getImSessionType(this);
		}

		public String getSessionId() {
			return ShareUserDefaults.getSessionId(this);
		}
	}
}
