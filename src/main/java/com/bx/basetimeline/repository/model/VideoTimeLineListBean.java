/*
 * Holds the data for one entry in a video timeline list: post id, author profile, VIP fields,
 * counters, skill details, video info and share models. Most state is private and read or written
 * through plain getters and setters, while linkText, linkUrl, aiteInfoDTOList, topic and
 * shareTimelineType are also public fields. Identity is timeLineId only: equals and hashCode both
 * use it, so beans with equal ids count as one post in hashed collections. The only derived checks
 * are the VIP type tests and hasLink, and each setter changes just its one field.
 */
package com.bx.basetimeline.repository.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bx.repository.model.timeline.TimeLineShareBean;
import com.bx.repository.model.timeline.TimeLineVideoInfo;
import com.bx.repository.model.user.ShareModelBean;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;

public class VideoTimeLineListBean implements Serializable {

    /**
     * The only field used by equals and hashCode.
     */
    private String timeLineId;                      //帖子ID
    private String uid;    //帖子用户ID
    private String userId;
    private String nickname;
    private String alias;
    private String avatar;               //	头像
    private String avatarFrame;          //	头像框
    private String position;             // 定位地址
    /**
     * Latitude and longitude are kept as strings here, unlike the double lat and lng of
     * TimelineBean; nothing in this class parses them.
     */
    private String positionLat;             // 定位纬度
    private String positionLng;             // 定位经度

    private String timeDesc;             //帖子发布时间（美化）

    /**
     * gender is a boxed Integer and may be null when absent, whereas age is a primitive int that
     * reads 0 when unset.
     */
    @Nullable
    private Integer gender;                    //	性别
    private int age;                            //	年龄
    private String distance;                //	距离

    /**
     * linkText and linkUrl are public yet also have accessors; hasLink reads the fields directly.
     */
    public String linkText;
    public String linkUrl;

    /**
     * Public like linkText, with no accessors in this class.
     */
    public List<MentionFriendItemVO> aiteInfoDTOList;    //@的用户信息
    public TimelineTopicItemVO topic;                    //话题

    private String userToken;                    //	token
    private int vipType;                //	0.非会员 1 蓝v 2 黄v
    private int vipLevel;               //	会员等级
    private int vipStatus;              //	会员标识
    private String diamondVipLevel;     //	钻石会员等级
    private String diamondVipName;      //	钻石会员展示名称
    private boolean isLike;             //	当前用户是否点赞，true-点赞 false-未点赞
    private boolean isBiggie;           //	是否是大神
    private boolean isFollow;           //	当前用户是否关注
    private boolean isExpand;

    private int timeLineType;           //帖子类型
    private String content;              //帖子内容

    private ShareModelBean shareBO;
    /**
     * 是否可分享, 0:不可分享，1：可分享
     */
    public int shareTimelineType;
    private int rewardCount;
    private int commentCount;           // 	评论数量
    private int likesCount;           // 	点赞
    private String biggieId;        //	大神id
    /**
     * A field separate from biggieId, each with its own getter and setter; setting one leaves the
     * other unchanged.
     */
    private String biggidId;
    private int catStatus; //技能状态
    private String catImage; //技能图片url
    private String catPriceDesc; //技能价格
    private String catId;//	技能id
    private String catName; //	技能名称
    private int catAppLevel; //         技能等级
    private TimeLineVideoInfo videoInfo;
    private TimeLineShareBean shareModel;
    private String badgeIcon;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getBadgeIcon() {
        return badgeIcon;
    }

    public void setBadgeIcon(String badgeIcon) {
        this.badgeIcon = badgeIcon;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getAvatarFrame() {
        return avatarFrame;
    }

    public void setAvatarFrame(String avatarFrame) {
        this.avatarFrame = avatarFrame;
    }

    public ShareModelBean getShareBO() {
        return shareBO;
    }

    public void setShareBO(ShareModelBean shareBO) {
        this.shareBO = shareBO;
    }

    public TimeLineShareBean getShareModel() {
        return shareModel;
    }

    public void setShareModel(TimeLineShareBean shareModel) {
        this.shareModel = shareModel;
    }

    public String getCatPriceDesc() {
        return catPriceDesc;
    }

    public void setCatPriceDesc(String catPriceDesc) {
        this.catPriceDesc = catPriceDesc;
    }

    public int getCatAppLevel() {
        return catAppLevel;
    }

    public void setCatAppLevel(int catAppLevel) {
        this.catAppLevel = catAppLevel;
    }

    public boolean isLike() {
        return isLike;
    }

    /**
     * Follows the boolean bean pattern for the field isLike: the getter is isLike and the setter
     * is setLike.
     */
    public void setLike(boolean like) {
        isLike = like;
    }

    /**
     * Returns biggidId, not biggieId.
     */
    public String getBiggidId() {
        return biggidId;
    }

    public void setBiggidId(String biggidId) {
        this.biggidId = biggidId;
    }

    public int getCatStatus() {
        return catStatus;
    }

    public void setCatStatus(int catStatus) {
        this.catStatus = catStatus;
    }

    public String getCatImage() {
        return catImage;
    }

    public void setCatImage(String catImage) {
        this.catImage = catImage;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns biggieId; biggidId is a separate value with its own accessor.
     */
    public String getBiggieId() {
        return biggieId;
    }

    public void setBiggieId(String biggieId) {
        this.biggieId = biggieId;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getDiamondVipLevel() {
        return diamondVipLevel;
    }

    public void setDiamondVipLevel(String diamondVipLevel) {
        this.diamondVipLevel = diamondVipLevel;
    }

    public String getDiamondVipName() {
        return diamondVipName;
    }

    public void setDiamondVipName(String diamondVipName) {
        this.diamondVipName = diamondVipName;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Only stores the flag; no other field changes when the post expands or collapses.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public int getShareTimelineType() {
        return shareTimelineType;
    }

    public void setShareTimelineType(int shareTimelineType) {
        this.shareTimelineType = shareTimelineType;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    /**
     * isBlueV and isYellowV interpret this same raw code.
     */
    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    @Override
    public int hashCode() {
        AppMethodBeat.i(14097);
        // A null timeLineId hashes to 0; otherwise the hash is that of the id string.
        int result = timeLineId != null ? timeLineId.hashCode() : 0;
        AppMethodBeat.o(14097);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        AppMethodBeat.i(14102);
        if (this == o) {
            AppMethodBeat.o(14102);
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain VideoTimeLineListBean.
        if (o == null || getClass() != o.getClass()) {
            AppMethodBeat.o(14102);
            return false;
        }
        VideoTimeLineListBean item = (VideoTimeLineListBean) o;
        // Equality depends only on timeLineId, so two beans with different like counts or content
        // but the same id are equal, which matches hashCode.
        boolean result = timeLineId.equals(item.timeLineId);
        AppMethodBeat.o(14102);
        return result;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    public TimeLineVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(TimeLineVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    /**
     * May return null; unboxing the result to int without a check throws NullPointerException.
     */
    @Nullable
    public Integer getGender() {
        return gender;
    }

    public void setGender(@Nullable Integer gender) {
        this.gender = gender;
    }

    /**
     * Returns 0 when no age was set.
     */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Returns the raw string; converting it to a number is left to the caller.
     */
    public String getPositionLat() {
        return positionLat;
    }

    public void setPositionLat(String positionLat) {
        this.positionLat = positionLat;
    }

    public String getPositionLng() {
        return positionLng;
    }

    public void setPositionLng(String positionLng) {
        this.positionLng = positionLng;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * The code is returned as stored; unlike TimelineBean, this class has no isVideo or isImage
     * helper to interpret it.
     */
    public int getTimeLineType() {
        return timeLineType;
    }

    public void setTimeLineType(int timeLineType) {
        this.timeLineType = timeLineType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * This is the value equals and hashCode use, so changing it while the bean is in a HashSet or
     * is a HashMap key leaves it in the wrong bucket.
     */
    public String getTimeLineId() {
        return timeLineId;
    }

    public void setTimeLineId(String timeLineId) {
        this.timeLineId = timeLineId;
    }

    public boolean isBiggie() {
        return isBiggie;
    }

    public void setBiggie(boolean biggie) {
        isBiggie = biggie;
    }

    /**
     * Returns true only for vipType 1; 0 or any other value gives false.
     */
    public boolean isBlueV() {
        return vipType == 1;
    }

    /**
     * Returns true only for vipType 2; 0, 1 or any other value gives false.
     */
    public boolean isYellowV() {
        return vipType == 2;
    }

    public boolean hasLink() {
        AppMethodBeat.i(14111);
        // Both linkText and linkUrl must be non-empty; TextUtils.isEmpty treats null and "" alike,
        // so text without a URL returns false.
        boolean hasLink = !TextUtils.isEmpty(linkText) && !TextUtils.isEmpty(linkUrl);
        AppMethodBeat.o(14111);
        return hasLink;
    }
}
