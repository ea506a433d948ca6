/*
 * Serializable view of one user's chat state, with every field public and six of them also
 * reachable through getter and setter pairs. gameStatus, certification and certificationSchema
 * have no accessors. Any code or library that works only through getters and setters therefore
 * sees just uid, title, subTitle, scheme, onlineState and chatRoomState.
 */
package com.elralix.model.message.data;

import java.io.Serializable;

public class YuerImUserStateVO implements Serializable {
    /**
     * 用户id
     */
    public long uid;
    /**
     * 小标题
     */
    public String title;
    /**
     * 副标题
     */
    public String subTitle;
    /**
     * 跳转schema
     */
    public String scheme;
    /**
     * 在线状态
     */
    public int onlineState;

    /**
     * 游戏状态 0闲置 1 游戏中
     */
    public int gameStatus;

    /**
     * 游客状态
     */
    public int chatRoomState;

    /**
     * 认证标识
     */
    public String certification;

    /**
     * 跳转认证scheme
     */
    public String certificationSchema;

    /**
     * Accessors only read or write the field; none checks ranges, so any int value is stored and
     * returned as given.
     */
    public int getChatRoomState() {
        return chatRoomState;
    }

    public int getOnlineState() {
        return onlineState;
    }

    public String getScheme() {
        return scheme;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public long getUid() {
        return uid;
    }

    public void setChatRoomState(int chatRoomState) {
        this.chatRoomState = chatRoomState;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
