/*
 * Serializable bean for one reply to a comment. It holds the replier's ids and profile, the text,
 * an optional voice clip with its duration, praise state and count, time strings, and a link to
 * the reply it answers through SupReplyInfoVO. All state sits in private fields behind plain
 * getters and setters with no checks or defaults, so unset strings stay null and numbers stay
 * zero.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

public class ReplyInfoVO implements Serializable {
    private String replyId;
    private String replyUid;
    private String replyUserId;
    private String replyAvatar;
    private String replyNickname;
    private String content;
    private int followAuthor;
    private boolean praise;
    private long praiseCount;
    private String replyTime;
    //评论的语音url
    private String skinUrl;
    //评论的语音时长
    private long duration;
    /**
     * Describes the reply this one answers; it stays null unless set.
     */
    private SupReplyInfoVO supReplyInfo;
    /**
     * The times are kept as raw strings, so any parsing or formatting is left to the caller.
     */
    private String createTime;
    private int kind;
    private String startTime;
    private String endTime;
    private String commentId;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getReplyUid() {
        return replyUid;
    }

    public void setReplyUid(String replyUid) {
        this.replyUid = replyUid;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyAvatar() {
        return replyAvatar;
    }

    public void setReplyAvatar(String replyAvatar) {
        this.replyAvatar = replyAvatar;
    }

    public String getReplyNickname() {
        return replyNickname;
    }

    public void setReplyNickname(String replyNickname) {
        this.replyNickname = replyNickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFollowAuthor() {
        return followAuthor;
    }

    public void setFollowAuthor(int followAuthor) {
        this.followAuthor = followAuthor;
    }

    public boolean getPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public long getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(long praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getSkinUrl() {
        return skinUrl;
    }

    public void setSkinUrl(String skinUrl) {
        this.skinUrl = skinUrl;
    }

    /**
     * Returns the voice clip duration exactly as it was set; no unit conversion happens here.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Returns the stored reference itself, so changes to the returned object also show through
     * this reply.
     */
    public SupReplyInfoVO getSupReplyInfo() {
        return supReplyInfo;
    }

    /**
     * Stores the given reference without copying it; null is accepted and clears the link.
     */
    public void setSupReplyInfo(SupReplyInfoVO supReplyInfo) {
        this.supReplyInfo = supReplyInfo;
    }

}
