/*
 * Serializable bundle for the photo viewer that joins three nullable parts: the poster's user
 * info, the timeline's text, topic, counts and tracking data, and the image item being shown.
 * PhotoViewerTimelineInfo and PhotoViewerUserInfo are nested static classes that also implement
 * Serializable, so they travel with the outer object. Each part must be null-checked before use.
 */
package com.bx.basetimeline.repository.model.photoviewer;

import androidx.annotation.Nullable;

import com.bx.basetimeline.repository.model.MentionFriendItemVO;
import com.bx.basetimeline.repository.model.TimelineTopicItemVO;
import com.bx.basetimeline.repository.model.TimelineTrackInfo;

import java.io.Serializable;
import java.util.List;

public class PhotoViewerTimelineModel implements Serializable {
    @Nullable
    public PhotoViewerUserInfo userInfo;
    @Nullable
    public PhotoViewerTimelineInfo timelineInfo;
    @Nullable
    public PhotoViewerItemData imageInfo;

    /**
     * 动态信息
     */
    public static class PhotoViewerTimelineInfo implements Serializable {
        @Nullable
        public String textContent; //文字
        @Nullable
        public String iconId; //位置id
        @Nullable
        public String iconUrl;
        @Nullable
        public TimelineTopicItemVO topic; //话题
        @Nullable
        public String timelineId; //动态id
        /**
         * Primitive counts default to 0 when the source omits them.
         */
        public int rewardCount; //送礼数量
        public int commentCount; //评论数量
        public int order; //动态详情页在Timeline接口对应index
        public String browPraiseCount; // 广场推荐标签
        public boolean praise; // 是否点赞
        public int timelineImageCount; // 动态图片数量
        @Nullable
        public List<MentionFriendItemVO> aiteInfoDTOList; // @用户
        @Nullable
        public TimelineTrackInfo timelineTrackInfo;
    }

    /**
     * 用户信息
     */
    public static class PhotoViewerUserInfo implements Serializable {
        @Nullable
        public String uid;
        @Nullable
        public String avatar;
        @Nullable
        public String avatarFrame;
        @Nullable
        public String nickname;
        @Nullable
        public String alias; //备注
        public int age;
        @Nullable
        public String distance;
        /**
         * Boxed, so it can be null when unset, unlike age, which defaults to 0.
         */
        public Integer gender; //性别
        public boolean isOnline; //是否在线
        public boolean follow; //是否关注用户
    }
}
