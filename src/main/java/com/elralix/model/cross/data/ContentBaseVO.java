/*
 * Carries the data of one posted content item: ids and text, a type and status code, a creation
 * time string, counters for comments, praise and fishing, attached audio and images, the author
 * and a label list. It is a plain bean: each private field has a getter and setter that store or
 * return the value unchanged, with no validation or defaulting, so unset ints read 0 and unset
 * references read null.
 */
package com.elralix.model.cross.data;

import java.io.Serializable;
import java.util.List;

public class ContentBaseVO implements Serializable {
    /**
     * Java serialization also writes audioInfo, every imageInfoList element, userInfo and
     * labelList entries, so each non-null one must be serializable or writeObject throws
     * NotSerializableException.
     */
    private AudioBaseVO audioInfo;
    private int commentCount;
    private String content;
    private String contentId;
    private int contentType;
    /**
     * Kept as the raw string given to setCreateTime; nothing here parses or formats it.
     */
    private String createTime;
    private int fishing;
    private int fishingCount;
    private List<ImageBaseVO> imageInfoList;
    private int myFishingCount;
    /**
     * praise and praiseCount are independent ints; setting one never updates the other.
     */
    private int praise;
    private int praiseCount;
    private int status;
    private WantsUserInfoVO userInfo;
    /**
     * Public and without accessors, unlike the other fields, so code reads and assigns it
     * directly; it starts null.
     */
    public List<LabelList> labelList;

    public AudioBaseVO getAudioInfo() {
        return this.audioInfo;
    }

    public int getCommentCount() {
        return this.commentCount;
    }

    public String getContent() {
        return this.content;
    }

    public String getContentId() {
        return this.contentId;
    }

    public int getContentType() {
        return this.contentType;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public int getFishing() {
        return this.fishing;
    }

    public int getFishingCount() {
        return this.fishingCount;
    }

    public List<ImageBaseVO> getImageInfoList() {
        return this.imageInfoList;
    }

    public int getMyFishingCount() {
        return this.myFishingCount;
    }

    public int getPraise() {
        return this.praise;
    }

    public int getPraiseCount() {
        return this.praiseCount;
    }

    public int getStatus() {
        return this.status;
    }

    public WantsUserInfoVO getUserInfo() {
        return this.userInfo;
    }

    public void setAudioInfo(AudioBaseVO audioInfo) {
        this.audioInfo = audioInfo;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFishing(int fishing) {
        this.fishing = fishing;
    }

    public void setFishingCount(int fishingCount) {
        this.fishingCount = fishingCount;
    }

    public void setImageInfoList(List<ImageBaseVO> imageInfoList) {
        this.imageInfoList = imageInfoList;
    }

    public void setMyFishingCount(int myFishingCount) {
        this.myFishingCount = myFishingCount;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserInfo(WantsUserInfoVO userInfo) {
        this.userInfo = userInfo;
    }
}
