/*
 * Carries one timeline post as a bean with mostly public fields: post type, author profile,
 * counters, media lists, link, skill, location, and UI caches such as expand and playback state.
 * The type checks read timelineType, and isVideo also reads videoList, while the link, skill and
 * location checks need the relevant strings to be non-empty. Identity for equals and hashCode is
 * timelineId alone, so two beans with different id values but the same timelineId compare equal.
 * Copying goes through clone, which delegates to cloneBean and yields a shallow copy that shares
 * lists and nested objects with the original.
 */
package com.bx.basetimeline.repository.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.bx.basetimeline.repository.model.community.ClassifyVO;
import com.bx.basetimeline.repository.model.community.CommunityVO;
import com.bx.repository.model.user.ShareModelBean;
import com.bx.repository.util.StringBizUtil;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;

public class TimelineBean implements Serializable, Cloneable {
    public static final String KEY_COMMUNITY_ID = "communityId";
    public static final String KEY_COMMUNITY_CLASSIFY_ID = "community_classifyId";

    public String id;                  //帖子ID
    public String uid;                  //帖子用户ID
    /**
     * isImage also accepts code 4 and isVideo also accepts code 5, besides the codes listed here.
     */
    public int timelineType;           //帖子类型：1：图片，2：视频，3：文本
    public String textContent;              //帖子内容
    public String timeDesc;         //帖子发布时间
    public boolean isTop;
    public String nickname;
    public int vipType;
    public String avatar;
    public String avatarFrame;
    public int vipLevel;
    public int praiseCount;
    public int commentCount;
    @Nullable
    public TimelineTrackInfo timelineTrackInfo;
    public String linkText;
    public String linkUrl;
    public String linkIcon;
    public TimelineSimpleInfo simpleInfo;
    public boolean praise;
    public int rewardCount;
    public int interested;
    public String catImage;
    public String catId;
    public String catName;
    public String catPrice;
    public String personalScheme;
    public String recInfo;

    public String userId;//	用户Id
    public Integer gender;//	性别
    public int age;//	年龄
    public List<TimeLineImage> imageList;    //	图片集
    public List<TimeLineVideo> videoList;    //	视频集
    /**
     * equals and hashCode compare this field, not id.
     */
    public String timelineId;                        //帖子ID，用于取消置顶接口
    public String unit;    //拟人化单位
    public String totalPraiseCount;    //拟人化数量
    public String browPraiseCount;
    /**
     * 图片数量
     */
    public int timelineImageCount;
    public String alias;

    public String positionName;
    public double lng;
    public double lat;
    public List<TimeLinePraiseIconVO> timelinePraiseIconVOS;
    public TimelineButtonBean buttonVO;
    public HotCommentVO hotCommentVO;

    public TimelineCouponBean coupon;
    public int isGod;                       //是否是上帝 1:是上帝
    public String godId;
    public boolean isRealFollow;
    public List<MentionFriendItemVO> aiteInfoDTOList;    //@的用户信息

    public TimelineTopicItemVO topic;
    public DrawInfoBOBean drawInfoBO;

    public boolean follow;
    public String distance;
    public int catStatus;
    public int feeType;
    public int price;
    public boolean isShowAttention;
    public String topRightLabel;
    public String rightSubscript;
    public int sourceType;                             //1：普通校园动态 99：上帝动态
    public int sourceTag;                             // 这是一个标识字段  0:曝奇趣这个标签显示  1:曝奇趣这个标签不显示
    @Nullable
    public VisibilityInfo visibilityInfo;

    @Nullable
    public CommunityVO communityVO;
    @Nullable
    public ClassifyVO classifyVO;

    public String playScheme;

    public boolean isExpand;// 是否展开

    /**
     * These flags are plain mutable fields, and clone copies their current values, so a cloned
     * bean starts with the same playback state.
     */
    public boolean isAudioStarted; // 缓存语音播放状态
    public boolean videoIsMute; // 缓存视频播放状态

    //定位的城市名称
    public String cityName;
    public TimeLineAvIconBean liveInfoVO;
    @Nullable
    public GameChallengeInfo gameChallengeInfo;

    @Nullable
    public String floatTimeDesc;

    @Nullable
    public List<NegativeFeedbackOption> negativeFeedbackOptions;
    public ShareModelBean shareBO;

    //0：普通动态 1:视频（美女）
    public int dynamicType;

    //语音
    public TimeLineShareAudioInfoBean audioInfo;

    public boolean isIncognito;
    @Nullable
    public String blurVideoPicUrl;

    /**
     * 分享游戏对象
     */
    @Nullable
    public ShareGameInfo shareGameInfo;

    /**
     * 鼓励语语
     */
    @Nullable
    public String encouragement;


    /**
     * 加入个人主页时使用
     */
    public boolean isUserDetail;
    public int hotType;
    public int shareTimelineType;

    public int positionInList;

    public String badgeIcon;
    public boolean isOnline;
    public String token;
    public int vipStatus;
    public String iconId;
    public String iconUrl;

    @Nullable
    public String year;

    @Nullable
    public String videoTag;
    public boolean showTop;
    @Nullable
    public JSONObject extObject;

    /**
     * Starts at -1 rather than 0, so 0 stays a valid first index.
     */
    public int _realIndex = -1;

    // 用于为帖子内的元素打标 表明是否可以分享
    // 为true 表示可以分享内容
    // 为false 不可以分享内容
    public boolean isCanShared;

    @Nullable
    public String identityIconUrl;
    public String vipPlusIcon;

    @Override
    public Object clone() throws CloneNotSupportedException {
        AppMethodBeat.i(13970);
        TimelineBean timelineBean = cloneBean();
        AppMethodBeat.o(13970);
        return timelineBean;
    }

    /**
     * 是否是蓝V
     */
    public boolean isBlueV() {
        // Any vipType other than 1 or 2 makes both isBlueV and isYellowV false.
        return vipType == 1;
    }

    /**
     * 是否是黄V
     */
    public boolean isYellowV() {
        return vipType == 2;
    }

    /**
     * 是否是文本帖
     */
    public boolean isText() {
        return timelineType == 3;
    }

    /**
     * 是否是视频帖
     */
    public boolean isVideo() {
        AppMethodBeat.i(13950);
        boolean result;

        // A type code alone is not enough: timelineType 2 with a null or empty videoList returns
        // false, so after this returns true videoList.get(0) is present.
        if (videoList != null && !videoList.isEmpty()
                && (timelineType == 2 || timelineType == 5)) {
            result = true;
        } else {
            result = false;
        }

        AppMethodBeat.o(13950);
        return result;
    }

    /**
     * 是否是图片帖
     */
    public boolean isImage() {
        int timelineType = this.timelineType;
        // Unlike isVideo, this checks only the type code, so imageList may still be null or empty
        // when it returns true.
        return timelineType == 1 || timelineType == 4;
    }

    /**
     * 是否存在链接
     */
    public boolean hasLink() {
        AppMethodBeat.i(13954);
        // TextUtils.isEmpty treats null and "" alike, so a link with text but a null URL returns
        // false.
        boolean result = !TextUtils.isEmpty(linkText) && !TextUtils.isEmpty(linkUrl);
        AppMethodBeat.o(13954);
        return result;
    }

    /**
     * 是否关联了技能
     */
    public boolean hasSkill() {
        AppMethodBeat.i(13957);
        // Both catId and catName must be non-empty; catImage and catPrice are not checked.
        boolean result = !TextUtils.isEmpty(catId) && !TextUtils.isEmpty(catName);
        AppMethodBeat.o(13957);
        return result;
    }

    /**
     * 技能是否开启
     */
    public boolean skillIsOpen() {
        AppMethodBeat.i(13960);
        // The result depends only on catStatus and does not consult hasSkill.
        boolean result = StringBizUtil.isFlagOn(catStatus);
        AppMethodBeat.o(13960);
        return result;
    }

    public boolean hasLocationPosition() {
        AppMethodBeat.i(13963);
        // Only positionName is checked; lat and lng do not affect the result.
        boolean isCurrentCity = !TextUtils.isEmpty(positionName);
        AppMethodBeat.o(13963);
        return isCurrentCity;
    }

    @Override
    public int hashCode() {
        AppMethodBeat.i(13967);
        // A null timelineId hashes to 0; otherwise the hash is that of the id string.
        int result = timelineId != null ? timelineId.hashCode() : 0;
        AppMethodBeat.o(13967);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        AppMethodBeat.i(13969);
        if (this == o) {
            AppMethodBeat.o(13969);
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain TimelineBean.
        if (o == null || getClass() != o.getClass()) {
            AppMethodBeat.o(13969);
            return false;
        }
        TimelineBean item = (TimelineBean) o;
        // Only timelineId decides equality; all other fields, including id, may differ.
        boolean result = timelineId.equals(item.timelineId);
        AppMethodBeat.o(13969);
        return result;
    }

    public TimelineBean cloneBean() throws CloneNotSupportedException {
        AppMethodBeat.i(13965);
        // Object.clone copies field values only, so imageList, videoList, extObject and the other
        // references are shared: adding to a list through the copy changes the original too.
        TimelineBean cloneBean = (TimelineBean) super.clone();
        AppMethodBeat.o(13965);
        return cloneBean;
    }
}
