/*
 * Serializable page of top-level replies for a timeline, with a paging anchor and end flag,
 * praise, reward and comment counts, and the status of a sticky comment. Each DetailReply can
 * carry its own subReplies, image items and mention info.
 */
package com.bx.basetimeline.repository.model;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailReplyList implements Serializable {

    public ArrayList<DetailReply> list;
    public int commentCount;
    public String anchor;
    public boolean end;
    public String timelineId;
    public long praiseCount;
    public long rewardCount;

    //1是存在，否则是被删除或者已失效
    public Integer stickyCommentStatus;
    /**
     * Null means no sticky status and returns false; only a non-null value other than 1 returns
     * true.
     */
    public boolean checkCommentAndReplyIsDelete() {
        return stickyCommentStatus != null && stickyCommentStatus.intValue() != 1;
    }

    /**
     * One reply row with replier profile data, content, images, praise and reply counts,
     * author-label and hot flags, and nested sub-replies.
     */
    public static class DetailReply implements Serializable {
        public String content;
        public String replierAvatar;
        public String replierNickname;
        public String replierCity;
        public String replierUid;

        @Nullable
        public List<ReplyImageItem> replyImageItemList;

        public String replierUserId;
        public String replierToken;
        public String replierPersonalScheme;
        public String replyId;
        public boolean praise;
        public int praiseCount;
        public String replyTime;
        public int replyCount;// 回复的多少条消息

        public String distance;

        public String authorLabel;

        public boolean showAuthorLabel;

        public boolean hotComment;

        public List<SubReplies> subReplies;
        public int type;  //0-普通评论，1-纯表情评论
        /**
         * Declared as Integer, so a missing status stays null instead of defaulting to 0.
         */
        public Integer commentStatus;


        public boolean isHighLight;

        public String avatarFrame;

        public List<MentionFriendItemVO> aiteInfoDTOList;
    }
}
