/*
 * Holds five string fields of a notice item on top of whatever BasePattern supplies, each read and
 * written through a plain getter and setter with no checks or conversion. The SerializedName
 * annotations tie each private field to a JSON key for Gson, so renaming a Java field keeps the
 * wire key unchanged, while editing an annotation value changes which key is read and written.
 */
package com.elralix.model.message.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventsNoticeItemModel extends BasePattern implements Serializable {


    @SerializedName("createTime")
    private String createTime;

    @SerializedName("linkUrl")
    private String linkUrl;

    @SerializedName("msg")
    private String msg;

    @SerializedName("showImg")
    private String showImg;

    @SerializedName("title")
    private String title;

    public String getCreateTime() {
        return createTime;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getMsg() {
        return msg;
    }

    public String getShowImg() {
        return showImg;
    }

    public String getTitle() {
        return title;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
