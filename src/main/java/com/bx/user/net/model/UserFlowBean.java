/*
 * Serializable holder for a user's feed data, grouping action, show, social group, shared user
 * groups, categories and an optional star recommendation as public fields with no logic of its
 * own.
 */
package com.bx.user.net.model;

import androidx.annotation.Nullable;

import com.bx.user.net.model.starrec.StarRecommendVO;

import java.io.Serializable;
import java.util.List;

public class UserFlowBean implements Serializable {
    public String uid;
    public UserActionBean action;
    @Deprecated
    public UserLiveRoomModel liveRoom;
    @Deprecated
    public UserChatRoomModel chatRoom;
    public BxShowBean bixinShow;
    public int gender;
    public SocialGroupVO socialGroupVO;
    public List<ShareUserGroupVO> shareUserGroupVOList;
    public List<UserCatVO> catList;
    /**
     * 大神推荐.
     */
    @Nullable
    public StarRecommendVO starRecommendVO;

    /**
     * Static nested class, so it can be built and serialized on its own without an enclosing
     * UserFlowBean.
     */
    public static class SocialGroupVO implements Serializable {
        // 群名称

        public String groupTitle;

        // 群描述

        public String groupDesc;

        // 群背景图

        public String backgroundImg;

        // 按钮文案

        public String btnName;

        // 按钮状态

        public int btnStatus;

        // 跳转scheme

        public String schema;

        public String groupId;

        // 群成员头像数组

        public List<String> memberAvatars;

        public static final int MuiltGroup = 1;
        public static final int OneGroupCanJoin = 2;
        public static final int OneGroupJoined = 3;
        public static final int OneGroupReview = 4;
    }

    /**
     * Non-static inner class: creating one needs an enclosing UserFlowBean, each instance keeps a
     * reference to it, and Java serialization writes that outer object too.
     */
    public class ShareUserGroupVO implements Serializable {
        public String groupName;
        public String groupAvatar;
        public String buttonName;
        public String groupId;
        /**
         * These boxed fields may be null when absent, unlike the primitive gender above.
         */
        public Integer groupUnionId;
        public Integer status;
        public Long groupLeaderId;
        public Boolean isOrderGroup; // 是否支持订单入群
        public Boolean inGroup; // 是否已在群中
        public String buttonScheme;//服务端传入链接
        public Integer groupUnionType;
    }
}
