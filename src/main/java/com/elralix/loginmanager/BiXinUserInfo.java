/*
 * Holds one user's profile as a serializable bean: plain fields with getters and setters, plus
 * nested serializable beans for photos, share text, an intro video and account binding state. A
 * few getters derive rather than return: integer codes become booleans by comparing with 1, a null
 * boxed flag reads as false, an empty level reads as "0", and the nickname is built by string
 * concatenation. The origin nickname and avatar getters also read LoginUserManager's singleton
 * uid, so their result depends on who is logged in when they are called.
 */
package com.elralix.loginmanager;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BiXinUserInfo implements Serializable {
    /**
     * Declared together with no defaults, so each starts null; uid is the value the origin getters
     * compare with the logged-in uid, while fansCount and followCount hold counts as strings,
     * unlike the int fansNum.
     */
    private String name, birthday, sign, nickname, createTime, uid, fansCount,
            followCount, diamondVipName, diamondVipIcon, chatroomNicknameColor,
            accId;

    /**
     * Public with no accessors, so callers read and write it directly; honorSchema below is the
     * same.
     */
    public String honor;
    public String honorSchema;
    /**
     * The annotation gives the same name as the field, so the mapped key is phone either way; also
     * public with no accessors.
     */
    @SerializedName("phone")
    public String phone;
    /**
     * avatarFrame : 头像框
     * timeHint : 距离多久
     * superNobleNo : 超级贵族排名
     */
    private String yppNo;
    private String showNo;
    private String avatarFrame;
    /**
     * Kept as an int and returned raw by getIsNobleman, as isSuperNoble is by getIsSuperNoble; no
     * boolean view is derived here, unlike isSuperAdmin, isAuth and gender.
     */
    private int isNobleman;
    private int isSuperNoble;
    private int superNobleNo;
    // 贵族Type 0是piano贵族  1是钻石贵族
    private int nobleType;
    private String nobleIcon;

    /**
     * 是否有人在语音房或者视频房聊天
     **/
    private boolean isCover;

    /**
     * 是否是明星 true是
     */
    private boolean isStar;

    /***视频头像一帧**/
    private String firstFrame;

    /**
     * 超管
     * 1 超级管理员
     */
    private int isSuperAdmin;

    /**
     * Independent of the videoStatus inside videoInfo; setting one never updates the other.
     */
    private int videoStatus;

    private String position;
    private String timeHint;
    /**
     * Public with no accessor, read and written as a field.
     */
    public int age;
    /**
     * 背景图
     */
    private List<PhotosBean> photos;

    /**
     * 是否支持创建语音房
     */
    private boolean createChatroomAuth;

    /**
     * 粉丝数量增加
     */
    private int fansIncrement;

    /**
     * Its accessors are isBlueTag and setBlueTag, not setIsBlueTag.
     */
    private boolean isBlueTag;

    /**
     * Stored apart from isPassiveBlack below; neither setter touches the other flag.
     */
    private boolean isBlack;//是否是黑名单用户
    /**
     * Has a getter but no setter in this class, unlike isBlack.
     */
    private boolean isPassiveBlack;//我是否被对方拉黑

    /**
     * 是否是试听达人
     */
    @SerializedName(value = "auditionPermission")
    private Boolean auditionPermission;

    public String getAccId() {
        return accId;
    }

    private boolean canChat;


    /**
     * 个人语音房房间号
     */
    private String personalChatroomId;

    /**
     * 个人语音房是否存在
     */
    private boolean personalChatroomStatus;

    /**
     * 性别 1：男 其他：女
     */
    private int gender;

    /*** 是否认证 1 通过***/
    private int isAuth;

    /**
     * getShareUser and getVideoInfo return these nested beans as stored, so both are null until
     * set.
     */
    private ShareUserBean shareUser;

    private VideoBean videoInfo;

    /**
     * 兴趣爱好列
     */
    private List<Hobby> hobbies;

    /**
     * 信息是否提交过，true为已提交，false为信息全空
     */
    private boolean allInfoUnderReview;

    /**
     * 头像是否是审核状态
     */
    private boolean avatarUnderReview;
    /**
     * 粉丝数量
     */
    private int fansNum;

    /**
     * 是否关注
     */
    private boolean isFollow;

    /**
     * 贵族钻石数量
     */
    private int nobleDiamond;

    /**
     * 过期时间
     */
    private long nobleExpiredTime;

    private int bulletNum;
    /**
     * 0 是会员 1 是贵族 2是未开通
     */
    private int nobleStatus;

    private String niceAccountImg;
    /**
     * 点击钻石跳转出去的scheme
     */
    private String nobleScheme;

    /**
     * Stored as text; getDiamondVipLevel substitutes "0" when it is null or empty.
     */
    private String diamondVipLevel;

    /**
     * 云信账号绑定状态
     */
    private AccessModel accessModel;

    /**
     * Returns null when setAccessModel was never called, so reaching AccessModel.isUserFrozen
     * needs a null check first.
     */
    public AccessModel getAccessModel() {
        return accessModel;
    }

    public void setAccessModel(AccessModel accessModel) {
        this.accessModel = accessModel;
    }

    /**
     * The boxed field stays null when no value was set; this getter unboxes it with null read as
     * false, so callers cannot tell absent from false.
     */
    public boolean getAuditionPermission() {
        AppMethodBeat.i(23081);
        boolean b = auditionPermission == null ? false : auditionPermission;
        AppMethodBeat.o(23081);
        return b;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public boolean isBlueTag() {
        return isBlueTag;
    }

    public void setBlueTag(boolean blueTag) {
        isBlueTag = blueTag;
    }

    public int getFansIncrement() {
        return fansIncrement;
    }

    public void setFansIncrement(int fansIncrement) {
        this.fansIncrement = fansIncrement;
    }


    /**
     * 用户状态
     */
    private int status;

    /**
     * 用户头像
     */
    private String avatar;

    /**
     * Public and read directly by getOriginAvatar; setOriginAvatar also writes it, whereas
     * originNickname below has no setter and is only reachable as a field.
     */
    public String originAvatar;

    public String originNickname;

    public String getPersonalChatroomId() {
        return personalChatroomId;
    }

    public void setPersonalChatroomId(String personalChatroomId) {
        this.personalChatroomId = personalChatroomId;
    }

    public String getDiamondVipLevel() {
        AppMethodBeat.i(23118);
        // Example: a stored "3" returns "3"; a null or empty level returns "0", so the result is
        // never null or empty.
        String str = TextUtils.isEmpty(diamondVipLevel) ? "0" : diamondVipLevel;
        AppMethodBeat.o(23118);
        return str;
    }

    public void setDiamondVipLevel(String diamondVipLevel) {
        this.diamondVipLevel = diamondVipLevel;
    }

    public boolean isPersonalChatroomStatus() {
        return personalChatroomStatus;
    }

    public void setPersonalChatroomStatus(boolean personalChatroomStatus) {
        this.personalChatroomStatus = personalChatroomStatus;
    }

    public String getDiamondVipName() {
        return diamondVipName;
    }

    public void setDiamondVipName(String diamondVipName) {
        this.diamondVipName = diamondVipName;
    }

    public String getDiamondVipIcon() {
        return diamondVipIcon;
    }

    public void setDiamondVipIcon(String diamondVipIcon) {
        this.diamondVipIcon = diamondVipIcon;
    }

    public String getChatroomNicknameColor() {
        return chatroomNicknameColor;
    }

    public void setChatroomNicknameColor(String chatroomNicknameColor) {
        this.chatroomNicknameColor = chatroomNicknameColor;
    }

    public void setNiceAccountImg(String niceAccountImg) {
        this.niceAccountImg = niceAccountImg;
    }

    public void setNobleScheme(String nobleScheme) {
        this.nobleScheme = nobleScheme;
    }

    public int getNobleStatus() {
        return nobleStatus;
    }

    public void setNobleStatus(int nobleStatus) {
        this.nobleStatus = nobleStatus;
    }

    public int getNobleDiamond() {
        return nobleDiamond;
    }

    public int getBulletNum() {
        return bulletNum;
    }

    public String getNiceAccountImg() {
        return niceAccountImg;
    }

    public void setBulletNum(int bulletNum) {
        this.bulletNum = bulletNum;
    }

    public void setNobleDiamond(int nobleDiamond) {
        this.nobleDiamond = nobleDiamond;
    }

    public long getNobleExpiredTime() {
        return nobleExpiredTime;
    }

    public void setNobleExpiredTime(long nobleExpiredTime) {
        this.nobleExpiredTime = nobleExpiredTime;
    }

    public String getNobleScheme() {
        return nobleScheme;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setIsFollow(boolean follow) {
        isFollow = follow;
    }

    /**
     * The matching getter is isIsCover, declared further down.
     */
    public void setIsCover(boolean isCover) {
        this.isCover = isCover;
    }


    public boolean isCanChat() {
        return canChat;
    }

    public void setCanChat(boolean canChat) {
        this.canChat = canChat;
    }

    public boolean isAvatarUnderReview() {
        return avatarUnderReview;
    }

    public void setAvatarUnderReview(boolean avatarUnderReview) {
        this.avatarUnderReview = avatarUnderReview;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public boolean isBlack() {
        return isBlack;
    }

    public void setBlack(boolean black) {
        isBlack = black;
    }

    public boolean isPassiveBlack() {
        return isPassiveBlack;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    /**
     * For any profile whose uid differs from the logged-in uid this is just getNickname; for the
     * logged-in user's own profile a non-empty originNickname is returned instead. Example: own
     * profile with originNickname "A" and nickname "B" gives "A"; with originNickname empty it
     * gives "B"; another user's profile gives "B".
     */
    public String getOriginNickname() {
        AppMethodBeat.i(23170);
        // TextUtils.equals treats two nulls as equal, so when both this uid and the logged-in uid
        // are null the profile is handled as the user's own.
        if (!TextUtils.equals(LoginUserManager.getInstance().getUid(), getUid())) {
            String nickname = getNickname();
            AppMethodBeat.o(23170);
            return nickname;
        }
        String displayNickname = TextUtils.isEmpty(originNickname) ? getNickname() : originNickname;
        AppMethodBeat.o(23170);
        return displayNickname;
    }

    public ShareUserBean getShareUser() {
        return shareUser;
    }

    public void setShareUser(ShareUserBean shareUser) {
        this.shareUser = shareUser;
    }

    public boolean isCreateChatroomAuth() {
        return createChatroomAuth;
    }

    public void setCreateChatroomAuth(boolean createChatroomAuth) {
        this.createChatroomAuth = createChatroomAuth;
    }

    public String getTimeHint() {
        return timeHint;
    }

    public void setTimeHint(String timeHint) {
        this.timeHint = timeHint;
    }

    public String getAvatarFrame() {
        return avatarFrame;
    }

    public void setAvatarFrame(String avatarFrame) {
        this.avatarFrame = avatarFrame;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getNobleIcon() {
        return nobleIcon;
    }

    public void setNobleIcon(String nobleIcon) {
        this.nobleIcon = nobleIcon;
    }

    public int getNobleType() {
        return nobleType;
    }

    public void setNobleType(int nobleType) {
        this.nobleType = nobleType;
    }

    public int getSuperNobleNo() {
        return superNobleNo;
    }

    public void setSuperNobleNo(int superNobleNo) {
        this.superNobleNo = superNobleNo;
    }

    public int getIsSuperNoble() {
        return isSuperNoble;
    }

    public void setIsSuperNoble(int isSuperNoble) {
        this.isSuperNoble = isSuperNoble;
    }

    public int getIsNobleman() {

        return isNobleman;
    }

    public void setIsNobleman(int isNobleman) {
        this.isNobleman = isNobleman;
    }

    public String getShowNo() {
        return showNo;
    }

    public void setShowNo(String showNo) {
        this.showNo = showNo;
    }

    public boolean isStar() {
        return isStar;
    }

    public String getYppNo() {
        return yppNo;
    }

    public void setYppNo(String yppNo) {
        this.yppNo = yppNo;
    }

    public void setIsStar(boolean star) {
        isStar = star;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }


    public String getFirstFrame() {
        return firstFrame;
    }

    public void setFirstFrame(String firstFrame) {
        this.firstFrame = firstFrame;
    }

    public boolean isIsCover() {
        return isCover;
    }

    /**
     * Only code 1 is a super admin; the default 0 and any other value give false.
     */
    public boolean isSuperAdmin() {
        return 1 == isSuperAdmin;
    }

    public void setIsSuperAdmin(int isSuperAdmin) {
        this.isSuperAdmin = isSuperAdmin;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Only gender 1 gives true, so an unset gender, which defaults to 0, reads as not male.
     */
    public boolean isMan() {
        return 1 == gender;
    }

    /**
     * Follows the same uid rule as getOriginNickname, but the fallback getAvatar returns the raw
     * field, so this can return null when both avatar fields are unset.
     */
    public String getOriginAvatar() {
        AppMethodBeat.i(23167);
        if (!TextUtils.equals(LoginUserManager.getInstance().getUid(), getUid())) {
            String avatar = getAvatar();
            AppMethodBeat.o(23167);
            return avatar;
        }
        String displayAvatar = TextUtils.isEmpty(originAvatar) ? getAvatar() : originAvatar;
        AppMethodBeat.o(23167);
        return displayAvatar;
    }

    public void setOriginAvatar(String originAvatar) {
        this.originAvatar = originAvatar;
    }

    /**
     * Any status other than 1 counts as frozen, including the default 0 of a profile whose status
     * was never set.
     */
    public boolean isUserFrozen() {
        if (status != 1) {
            return true;
        } else {
            return false;
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * Returns the stored list itself, or null when never set; Hobby equality uses only a non-empty
     * hobbyId, so contains or remove on this list match by id and never match hobbies with empty
     * ids.
     */
    public List<Hobby> getHobbies() {
        return hobbies;
    }

    public void setHobbies(List<Hobby> hobbies) {
        this.hobbies = hobbies;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public boolean isAllInfoUnderReview() {
        return allInfoUnderReview;
    }

    public void setAllInfoUnderReview(boolean allInfoUnderReview) {
        this.allInfoUnderReview = allInfoUnderReview;
    }

    /**
     * Only isAuth 1 passes; 0, the default, and other codes do not.
     */
    public boolean isAuthPass() {
        return 1 == isAuth;
    }

    public VideoBean getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoBean videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * userId is a separate field from uid; the origin getters compare uid, not this value.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String userId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        AppMethodBeat.i(23095);
        // Concatenating with an empty string turns a null nickname into the text "null", so this
        // never returns null; getOriginNickname falls back to this value too.
        String nicknameText = "" + nickname;
        AppMethodBeat.o(23095);
        return nicknameText;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Returns the stored list itself, not a copy, or null when never set.
     */
    public List<PhotosBean> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotosBean> photos) {
        this.photos = photos;
    }

    /**
     * One photo entry; all three fields are strings, and this class does not order the photos list
     * by sort.
     */
    public static class PhotosBean implements Serializable {

        /**
         * sort : 2
         * portrayalId : 1011
         */

        private String sort;
        private String portrayal;
        private String portrayalId;

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getPortrayal() {
            return portrayal;
        }

        public void setPortrayal(String portrayal) {
            this.portrayal = portrayal;
        }

        public String getPortrayalId() {
            return portrayalId;
        }

        public void setPortrayalId(String portrayalId) {
            this.portrayalId = portrayalId;
        }
    }

    /**
     * Four share strings with plain accessors and no defaults, so unset ones stay null.
     */
    public static class ShareUserBean implements Serializable {

        private String shareDescription;
        private String shareIcon;
        private String shareTitle;
        private String shareUrl;

        public String getShareDescription() {
            return shareDescription;
        }

        public void setShareDescription(String shareDescription) {
            this.shareDescription = shareDescription;
        }

        public String getShareIcon() {
            return shareIcon;
        }

        public void setShareIcon(String shareIcon) {
            this.shareIcon = shareIcon;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }
    }

    /**
     * Video data with its own videoStatus; the listed codes put the default 0 under review, so an
     * unset status reads that way.
     */
    public static class VideoBean implements Serializable {

        /**
         * portrayalId : 1011
         * videoStatus 0 审核中 1 审核不通过 2 审核通过 3无视频
         * moreSevenDay    true 上传七天后不能更改 false上传七天内可以更改
         */

        private String video;
        /**
         * Separate from the outer firstFrame field; the two are not linked.
         */
        private String firstFrame;
        private String portrayalId;
        /**
         * The primitive boolean defaults to false, which by the note above means the video can
         * still be changed.
         */
        private boolean moreSevenDay;
        private int videoStatus;

        public int getVideoStatus() {
            return videoStatus;
        }

        public void setVideoStatus(int videoStatus) {
            this.videoStatus = videoStatus;
        }

        public boolean isMoreSevenDay() {
            return moreSevenDay;
        }

        public void setMoreSevenDay(boolean moreSevenDay) {
            this.moreSevenDay = moreSevenDay;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getFirstFrame() {
            return firstFrame;
        }

        public void setFirstFrame(String firstFrame) {
            this.firstFrame = firstFrame;
        }

        public String getPortrayalId() {
            return portrayalId;
        }

        public void setPortrayalId(String portrayalId) {
            this.portrayalId = portrayalId;
        }
    }

    /**
     * 云信账号绑定状态
     * im            1时不显示ICON 0时显示ICON
     * chatRoom      1时才能够看到主动呼叫图标 0代表不能
     * all           0 im 和 chatRoom都没有登录，1代表至少登录一个
     */
    public static class AccessModel implements Serializable {
        /**
         * Primitive ints, so each starts at 0 when unset; by the table above that means the icon
         * shows, the call icon is hidden and neither side is logged in.
         */
        private int im;
        private int chatRoom;
        private int all;
        /**
         * Not described in the code table above; isUserFrozen below treats every value other than
         * 1, including the default 0, as frozen.
         */
        private int userStatus;

        public int getIm() {
            return im;
        }

        public void setIm(int im) {

            this.im = im;

        }

        public int getChatRoom() {
            return chatRoom;
        }

        public void setChatRoom(int chatRoom) {
            this.chatRoom = chatRoom;
        }

        public int getAll() {
            return all;
        }

        public void setAll(int all) {
            this.all = all;
        }

        public int getUserStatus() {
            return userStatus;
        }

        /**
         * Same rule as the outer isUserFrozen but on userStatus, so the two answers differ
         * whenever status and userStatus differ.
         */
        public boolean isUserFrozen() {
            return getUserStatus() != 1;
        }

        public void setUserStatus(int userStatus) {
            this.userStatus = userStatus;
        }
    }
}
