/*
 * Holds one moment from a response, with its author, text, media, counts, likes, rewards, topic,
 * live and level details, and supports Java serialization. It also serves as a multi-type list
 * item whose view type is the type field, 1 by default. Most accessors are plain, but a few
 * normalize: getCommentId and getDescription turn null into an empty string, getVideo prefers the
 * nested VideoResponse, and the Integer and Boolean setters unbox their argument. AiteInfo,
 * VoiceInfo and VideoResponse hold the mention ranges, voice data and video data.
 */
package com.ixrovio.basemoments.data.response;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.user.model.UserLabel;
import com.elralix.ui.recycleview.entity.MultiItemEntity;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;
import java.util.List;

/**
 * 瞬间表
 */
@SuppressWarnings("all")
public class FunInfo implements MultiItemEntity, Serializable {
    /**
     * Fixed serialization version; without it Java serialization would compute one from the class
     * shape, which changes when fields are added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 瞬间ID
     */
    private String funId;

    /**
     * 瞬间创建时间
     */
    private String date;

    /**
     * datatype:String
     * 瞬间创建者uid
     */
    private String userId;

    /**
     * 瞬间被赞个数
     */
    private int likes;

    /**
     * 瞬间的评论的个数
     */
    private int commentCount;

    /**
     * 瞬间打赏的个数
     */
    private int rewardCounts;

    /**
     * 语音信息
     */
    private VoiceInfo voiceResponse;

    /**
     * datatype:String
     * 创建者头像
     */
    private String avatar;

    /**
     * 瞬间类型
     */
    private int type = 1;

    /**
     * 性别
     */
    private int gender;

    /**
     * 状态
     */
    private Integer status;

    /**
     * 日常内容
     */
    private String description;

    /**
     * datatype:String
     * 创建者用户名
     */
    private String username;

    /**
     * 瞬间创建时间戳
     */
    private long createTime;

    /**
     * datatype:String
     * 创建瞬间时的地址
     */
    private String address;

    /**
     * 日常图片信息
     */
    private List<ImageInfo> imgsInfo;

    /**
     * 是否已点赞
     */
    private boolean hasLike;

    /**
     * 瞬间所属话题ID
     */
    private long topicId;

    /**
     * 瞬间所属话题名称
     */
    private String topicName;

    /**
     * Flat video value, read by getVideo only while videoResponse is null.
     */
    private String video;

    private VideoResponse videoResponse;

    /**
     * Returns the stored list itself, null until something sets it.
     */
    public List<AiteInfo> getAiteInfoDTOList() {
        return aiteInfoDTOList;
    }

    public void setAiteInfoDTOList(List<AiteInfo> aiteInfoDTOList) {
        this.aiteInfoDTOList = aiteInfoDTOList;
    }

    /**
     * 艾特信息
     */
    private List<AiteInfo> aiteInfoDTOList;


    public List<UserLabel> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<UserLabel> labelList) {
        this.labelList = labelList;
    }

    private List<UserLabel> labelList;

    /**
     * uid is a separate field from userId; neither getter falls back to the other.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private String uid;

    private boolean isFollow;


    public String getUserMedal() {
        return userMedal;
    }

    public void setUserMedal(String userMedal) {
        this.userMedal = userMedal;
    }

    private String userMedal;

    public boolean isFromTopicListPage() {
        return fromTopicListPage;
    }

    public void setFromTopicListPage(boolean fromTopicListPage) {
        this.fromTopicListPage = fromTopicListPage;
    }

    private boolean fromTopicListPage;

    /**
     * 直播间信息
     */
    private PeopleInfo liveInfo;

    public PeopleInfo getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(PeopleInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    /**
     * 是否正在直播
     */
    private boolean isLiving;

    public boolean isLiving() {
        return isLiving;
    }

    public void setLiving(boolean living) {
        isLiving = living;
    }

    /**
     * datatype:int
     * 瞬间被看的次数
     */
    private int pageView;

    /**
     * 头像帧
     */
    public String avatarFrame;

    /**
     * 瞬间被赞列表
     */
    private List<FunLikeInfo> likeList;


    /**
     * 打赏这个瞬间的列表
     */
    private List<FunRewardInfo> rewardList;

    /**
     * 等级Icon
     */
    private String levelIcon;

    /**
     * 等级文案
     */
    private String levelTitle;

    /**
     * 等级
     */
    private Integer level;

    /**
     * Kept as a primitive, so it defaults to false and getTop never boxes a null, although its
     * accessors use Boolean.
     */
    private boolean top;

    /**
     * Null until set; getCommentId hides that by returning an empty string.
     */
    private String commentId;

    private boolean funDeleted;

    private long starCoin;


    public int getPageView() {
        return pageView;
    }

    public void setPageView(int pageView) {
        this.pageView = pageView;
    }

    public List<FunLikeInfo> getLikeList() {
        return likeList;
    }

    public void setLikeList(List<FunLikeInfo> likeList) {
        this.likeList = likeList;
    }

    public List<FunRewardInfo> getRewardList() {
        return rewardList;
    }

    public void setRewardList(List<FunRewardInfo> rewardList) {
        this.rewardList = rewardList;
    }

    public String getLevelTitle() {
        return levelTitle;
    }

    public void setLevelTitle(String levelTitle) {
        this.levelTitle = levelTitle;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    /**
     * Boxes the primitive top; the cast assumes a supported dispatch result is a Boolean.
     */
    public Boolean getTop() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 1735, 0);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(31068);
        Boolean ret = top;
        AppMethodBeat.o(31068);
        return ret;
    }

    /**
     * Unboxes its argument after the dispatch check, so passing null throws NullPointerException
     * instead of clearing the flag.
     */
    public void setTop(Boolean top) {
        if (PatchDispatcher.dispatch(new Object[]{top}, this, false, 1735, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(31071);
        this.top = top;
        AppMethodBeat.o(31071);
    }

    public int getRewardCounts() {
        return rewardCounts;
    }

    /**
     * Same unboxing rule as setTop: setRewardCounts(null) throws NullPointerException before
     * assigning, leaving rewardCounts unchanged.
     */
    public void setRewardCounts(Integer rewardCounts) {
        if (PatchDispatcher.dispatch(new Object[]{rewardCounts}, this, false, 1735, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(31072);
        this.rewardCounts = rewardCounts;
        AppMethodBeat.o(31072);
    }

    /**
     * A null commentId comes back as an empty string, so callers can test emptiness without a null
     * check; a set value is returned unchanged.
     */
    public String getCommentId() {
        return commentId == null ? "" : commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    /**
     * 是否被删除
     */
    public boolean isFunDeleted() {
        return funDeleted;
    }

    public void setFunDeleted(boolean funDeleted) {
        this.funDeleted = funDeleted;
    }

    /**
     * Unboxes like setRewardCounts, while getCommentCount returns the primitive int.
     */
    public void setCommentCount(Integer commentCount) {
        if (PatchDispatcher.dispatch(new Object[]{commentCount}, this, false, 1735, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(31075);
        this.commentCount = commentCount;
        AppMethodBeat.o(31075);
    }

    /**
     * Reports type as this item's view type for MultiItemEntity lists; nothing in this class
     * changes it from 1.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public VideoResponse getVideoResponse() {
        return videoResponse;
    }

    public VoiceInfo getVoiceResponse() {
        return voiceResponse;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public long getStarCoin() {
        return starCoin;
    }

    public void setStarCoin(long starCoin) {
        this.starCoin = starCoin;
    }

    /**
     * Boxes the primitive topicId, so a moment without a topic reads as 0 rather than null.
     */
    public Long getTopicId() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 1735, 4);
        if (result.isSupported) {
            return (Long) result.result;
        }
        AppMethodBeat.i(31079);
        Long id = topicId;
        AppMethodBeat.o(31079);
        return id;
    }

    /**
     * Takes a primitive long, unlike the Long getter, so it cannot receive null.
     */
    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public List<ImageInfo> getImgsInfo() {
        return imgsInfo;
    }

    public void setImgsInfo(List<ImageInfo> imgsInfo) {
        this.imgsInfo = imgsInfo;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Uses videoResponse.video whenever videoResponse exists, even if that value is null, and only
     * otherwise falls back to the flat field; e.g. a videoResponse with a null video and a set
     * flat video gives null.
     */
    public String getVideo() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 1735, 5);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(31083);
        String video;
        if (videoResponse != null) {
            video = videoResponse.video;
        } else {
            video = this.video;
        }
        AppMethodBeat.o(31083);
        return video;
    }

    /**
     * Sets only the flat field, which getVideo ignores while videoResponse is non-null.
     */
    public void setVideo(String video) {
        this.video = video;
    }

    public boolean isHasLike() {
        return hasLike;
    }

    public void setHasLike(boolean hasLike) {
        this.hasLike = hasLike;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFunId() {
        return funId;
    }

    public void setFunId(String funId) {
        this.funId = funId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getLikes() {
        return likes;
    }

    /**
     * A null Integer throws NullPointerException on unboxing, as with the other Integer setters.
     */
    public void setLikes(Integer likes) {
        if (PatchDispatcher.dispatch(new Object[]{likes}, this, false, 1735, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(31089);
        this.likes = likes;
        AppMethodBeat.o(31089);
    }

    /**
     * A null description reads as an empty string, so text display needs no null check.
     */
    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * One @-mention: the mentioned uid plus the start and end positions it covers in the
     * description; the fields are public and accessed directly.
     */
    public static class AiteInfo implements Serializable {

        /**
         * 被@的人uid
         */
        public String uid;
        /**
         * @即所选内容在动态内容中的开始位置
         */
        public int start;

        /**
         * @即所选内容在动态内容中的结束位置
         */
        public int end;
    }


    /**
     * Voice clip data; progress is a mutable playback position kept on the model beside the
     * duration and the voice link.
     */
    public static class VoiceInfo implements Serializable {

        /**
         * 语音时长
         */
        private long duration;

        /**
         * 语音播放进度
         */
        private float progress;

        /**
         * 语音链接
         */
        private String voice;

        public float getProgress() {
            return progress;
        }

        public void setProgress(float progress) {
            this.progress = progress;
        }

        public String getVoice() {
            return voice;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }
    }


    /**
     * Nested video data whose video field getVideo prefers over the outer one.
     */
    public static class VideoResponse implements Serializable {
        private static final long serialVersionUID = 1L;
        private String coverImg;
        private long duration;
        private String video;
        private int width;
        private int height;

        public String getCoverImg() {
            return coverImg;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public long getDuration() {
            return duration;
        }

        /**
         * Unboxes, so setDuration(null) throws NullPointerException; getDuration returns a
         * primitive long, 0 until set.
         */
        public void setDuration(Long duration) {
            if (PatchDispatcher.dispatch(new Object[]{duration}, this, false, 1733, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(31047);
            this.duration = duration;
            AppMethodBeat.o(31047);
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        /**
         * True only when both dimensions are positive; e.g. width 720 with height 0 gives false.
         */
        public boolean hasWH() {
            return width > 0 && height > 0;
        }

        /**
         * Valid means only that video is non-empty: null or an empty string gives false, and the
         * cover image, duration and size are not checked.
         */
        public boolean isValid() {
            PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 1733, 1);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            AppMethodBeat.i(31048);
            boolean valid = !TextUtils.isEmpty(video);
            AppMethodBeat.o(31048);
            return valid;
        }
    }
}
