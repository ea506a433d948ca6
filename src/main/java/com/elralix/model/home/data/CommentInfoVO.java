/*
 * Serializable record of one comment. It holds who was commented on, the comment's text or voice
 * content with its timing and skin audio, praise state and count, anonymity, wall placement,
 * reward content type, replies and a gift background image. Every field is private and is reached
 * only through plain getters and setters that store values without checks. The int codes noted on
 * kind, anonymous, topWall and rewardContent can therefore hold any value.
 */
package com.elralix.model.home.data;

import java.io.Serializable;
import java.util.List;

/**
 * 评论信息
 */
public class CommentInfoVO implements Serializable{

    private String commentUserId; //被评论人用户id
    private String commentUid; //被评论人uid
    private String commentId;  //评论Id
    private String commentNickname;   //被评论人昵称
    private String commentAvatar; //被评论人头像地址
    private String avatarScheme;
    private String city; //被评论人城市
    private String commentTime;   //评论时间
    private String content;   //评论内容
    /**
     * Independent of praiseCount: setting one never updates the other, so the caller must keep
     * them consistent.
     */
    private boolean praise;    //是否点赞false:否, true:是
    private int praiseCount;   //点赞数
    private int kind; //评论种类:0文字评论，1语音评论
    private int anonymous; //是否匿名 0:false(默认), 1:true
    private String audioUrl; //语音评论url
    private long duration; //语音评论时长
    private int topWall;// 0-正常，1-主墙 2-副墙
    /**
     * Both times stay as strings; nothing here parses them or checks that start comes before end.
     */
    private String startTime; //评论播放开始时间
    private String endTime; //评论播放结束时间
    private int rewardContent; //打赏内容, 0-文本, 1-语音
    private String skinUrl; //评论语音评论url
    /**
     * Separate from replyInfoList; nothing ties this count to the list's size, so it can differ
     * from the number of replies held.
     */
    private long replyCount; //回复数
    private List<WantsReplyVO> replyInfoList; //回复评论信息
    private String giftImg; //背景小礼物

    public int getAnonymous() {
        return anonymous;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getAvatarScheme() {
        return avatarScheme;
    }

    public String getCity() {
        return city;
    }

    public String getCommentAvatar() {
        return commentAvatar;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCommentNickname() {
        return commentNickname;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getCommentUid() {
        return commentUid;
    }

    public String getCommentUserId() {
        return commentUserId;
    }

    public String getContent() {
        return content;
    }

    public long getDuration() {
        return duration;
    }

    public String getEndTime() {
        return endTime;
    }


    public int getKind() {
        return kind;
    }

    public boolean getPraise() {
        return praise;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public long getReplyCount() {
        return replyCount;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this object; it is
     * null until set.
     */
    public List<WantsReplyVO> getReplyInfoList() {
        return replyInfoList;
    }

    public int getRewardContent() {
        return rewardContent;
    }

    public String getSkinUrl() {
        return skinUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getTopWall() {
        return topWall;
    }

    /**
     * Any int is accepted, including values other than the 0 and 1 noted on the field.
     */
    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setAvatarScheme(String avatarScheme) {
        this.avatarScheme = avatarScheme;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCommentAvatar(String commentAvatar) {
        this.commentAvatar = commentAvatar;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentNickname(String commentNickname) {
        this.commentNickname = commentNickname;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public void setCommentUid(String commentUid) {
        this.commentUid = commentUid;
    }

    public void setCommentUserId(String commentUserId) {
        this.commentUserId = commentUserId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }


    /**
     * Stored unchecked; values other than the two documented kinds pass through unchanged.
     */
    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setReplyCount(long replyCount) {
        this.replyCount = replyCount;
    }

    public void setReplyInfoList(List<WantsReplyVO> replyInfoList) {
        this.replyInfoList = replyInfoList;
    }

    /**
     * Stored unchecked; values other than the two documented content types pass through unchanged.
     */
    public void setRewardContent(int rewardContent) {
        this.rewardContent = rewardContent;
    }

    public void setSkinUrl(String skinUrl) {
        this.skinUrl = skinUrl;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }


    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    /**
     * Any int is accepted, including values outside the three documented wall codes.
     */
    public void setTopWall(int topWall) {
        this.topWall = topWall;
    }
}
