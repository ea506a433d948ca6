/*
 * Represents one entry in a feed notification list, such as a like, reward or comment on a post: a
 * plain bean with private fields, getters and setters, plus a public scheme field. Its type field
 * doubles as the list item type through IDynamicNotify's getItemType, so the value the server
 * sends decides which row layout a multi-type adapter shows. isVideo derives video presence from
 * the video string, so callers do not test it themselves. The class has no validation: every
 * setter stores its argument as given, including null.
 */
package com.bx.im.repository.model;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class DynamicNotifyBean extends IDynamicNotify implements Serializable {

    private String avatar;
    private String content;
    /**
     * The id of the post the notification refers to; it is exposed through getDongtaiId and
     * setDongtaiId.
     */
    private String dongtaiId;
    private String fromToken;
    private String fromUid;
    private String fromUserId;
    private int id;
    private String image;
    private String itemId;
    private String nickName;
    private String replyTime;
    private int status;
    private String text;
    private String toUid;
    private String toUserId;
    /**
     * Also returned by getItemType; IDynamicNotify defines 1, 2 and 3 for like, reward and
     * comment.
     */
    private int type;
    private String uid;
    private String userId;
    private String video;
    /**
     * Public and without accessors, unlike the other fields.
     */
    public String scheme;
    /**
     * 是否有视频，当 video 非空时
     */
    public boolean isVideo() {
        AppMethodBeat.i(44195);
        // The local named isEmpty actually holds the non-empty result: a null or "" video gives
        // false, and any other string gives true.
        boolean isEmpty = !TextUtils.isEmpty(video);
        AppMethodBeat.o(44195);

        return isEmpty;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getDongtaiId() {
        return dongtaiId;
    }

    public String getFromToken() {
        return fromToken;
    }

    public String getFromUid() {
        return fromUid;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getItemId() {
        return itemId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public String getToUid() {
        return toUid;
    }

    public String getToUserId() {
        return toUserId;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideo() {
        return video;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDongtaiId(String dongtaiId) {
        this.dongtaiId = dongtaiId;
    }

    public void setFromToken(String fromToken) {
        this.fromToken = fromToken;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    @Override
    public int getItemType() {
        return this.type;
    }
}
