/*
 * Defines the serializable base model for one emoji item. Gson fills the server "type" and
 * "localType" fields, and subclasses override the getters, whose defaults are empty strings, -1
 * sizes and a non-local flag.
 */
package com.bx.im.emoji.container.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class IEmojiBean implements Serializable {

    /**
     * 服务端返回的类型，-1 表示未设置
     */
    @SerializedName("type")
    public int officialType = -1;

    /**
     *  用于区分本地的类型
     */
    @SerializedName("localType")
    private int type = 0;

    /**
     * Treats -1 as "not sent by the server". For example, with officialType still -1 and a default
     * of 3, the method returns 3; with officialType 2, it returns 2 whatever default is passed.
     */
    public int getOfficialType(int officialDefaultType) {
        if (-1 == officialType) {
            return officialDefaultType;
        }
        return officialType;
    }

    public String getIconPath() {
        return "";
    }

    public boolean isLocal() {
        return false;
    }

    public String getDes() {
        return "";
    }

    public int getWidth() {
        return -1;
    }

    public int getHeight() {
        return -1;
    }


    public String getBigImage() {
        return "";
    }

    public String getBadgeId() {
        return "";
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public interface Type {


    }
}
