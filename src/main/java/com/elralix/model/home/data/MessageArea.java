/*
 * Serializable message part of an interaction notice: its kind, audio clip and duration, scheme,
 * status, replied nickname and gift image.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

/**
 * 配一配互动消息区
 */

public class MessageArea implements Serializable {
    public int interactiveType; // 互动类型，取值见下方常量
    public int duration;
    public String scheme;
    public String audioUrl;
    public int state; //状态 0：已下架作品，1：正常播放，
    public String repliedNickname;
    public String giftImg;

    /**
     * Values for interactiveType, 1 through 11. The first five describe the viewer's own actions;
     * the rest describe things received on their works or comments.
     */
    public static int COMMENT_OTHER = 1;//评论作品
    public static int REPLY_COMMENT = 2;//回复评论
    public static int LIKE_WORKS = 3;//赞了作品
    public static int LIKE_COMMENT = 4;//赞了评论
    public static int REWARD_WORKS = 5;//赠送了礼物
    public static int WORKS_RECEIVE_COMMENT = 6;//作品收到评论
    public static int COMMENT_RECEIVE_COMMENT = 7; //评论被评论
    public static int WORKS_COMMENT_RECEIVE_COMMENT = 8; //作品收到评论的评论
    public static int WORKS_RECEIVE_LIKE = 9;   //作品收到点赞
    public static int COMMENT_RECEIVE_LIKE = 10;   //评论收到点赞
    public static int WORKS_RECEIVE_REWARD = 11;   //作品收到赠送对应的打赏提醒

    //以下字段为私信聊天使用， 代表被回复的评论的详情内容
    public String content;
}
