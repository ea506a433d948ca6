package com.bx.baseim.model;

import java.io.Serializable;
import java.util.List;

/**
 * The pattern data of a game invite (pattern 14): the invite's id, the reason shown for it and its
 * state (0 while the invite waits for an answer); the card's background, title and content lines,
 * the state's image and text, the inviter's avatar, and when the invite ends (ms) and how long it
 * lasts (s).
 */
public class GameInviteModel implements Serializable {
    private String uuid;
    private String reason;
    private int status;
    private String backImg;
    private long endTime;
    private long expireTime;
    private String statusImg;
    private String avatar;
    private String statusStr;
    private String title;
    private List<String> content;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBackImg() {
        return backImg;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getStatusImg() {
        return statusImg;
    }

    public void setStatusImg(String statusImg) {
        this.statusImg = statusImg;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }
}
