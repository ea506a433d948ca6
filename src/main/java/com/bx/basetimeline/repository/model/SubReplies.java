/*
 * Serializable reply or first-level comment entry with replier profile data, content and images,
 * praise and reply counts, an optional quoted reply in supReplyInfo, highlight and author-label
 * flags, and mention info. isFirstLevel tells the two kinds apart.
 */
package com.bx.basetimeline.repository.model;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class SubReplies implements Serializable {
    public String content;
    public String avatarFrame;
    public String replierAvatar;
    public String replierNickname;
    public String replierCity;

    public String replierUid;
    public String replierUserId;
    @Nullable
    public List<ReplyImageItem> replyImageItemList;
    public String replyId;
    public String replyTime;
    public boolean praise;
    public int replyCount;// 一级评论、回复的多少条消息
    public String link;
    public String linkText;

    public String distance;

    public String authorLabel;

    public boolean showAuthorLabel;

    public boolean hotComment;

    /**
     * Kept as an int that starts at 0, unlike the nullable image list.
     */
    public int praiseCount;  // 赞个数

    public boolean isFirstLevel; //是不是一级评论

    public String commentId;

    public String replierPersonalScheme;

    public SubReplyInfo supReplyInfo; // 引用评论信息
    public boolean isHighLight;

    public List<MentionFriendItemVO> aiteInfoDTOList;


}
