package com.ixrovio.basemoments.data.response;

/**
 * One comment on a moment: who wrote it, its text and time, and the comment it replies to, if any.
 */
public class CommentInfo {
    public String commentId;
    public String uid;
    public String username;
    public String avatar;
    public String avatarFrame;
    public String levelIcon;
    public String userMedal;
    public String content;
    public long createTime;
    public String replyUid;
    public String replyUsername;
    public String replyContent;
}
