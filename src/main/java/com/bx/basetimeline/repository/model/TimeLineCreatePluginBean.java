/*
 * Parcelable result of the create-timeline plugin call, holding content, a type code, transport
 * data, preset text and image, a biz type, and an optional topic id and title. The Parcel
 * constructor and writeToParcel move all eight fields in one shared order, and the no-argument
 * constructor leaves them null or 0 for other code to fill.
 */
package com.bx.basetimeline.repository.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获取创建时光插件接口 的返回值
 */
public class TimeLineCreatePluginBean implements Parcelable {

    public String content;
    public String topicId; //这个字段主要用于时题详情创建发布发布时光对应的id
    public String topicTitle;//这个字段主要用于时题详情创建发布发布时光对应的标题

    public String transportData;
    public int type; //1 传参的通道 2 图片
    public String timelineText;
    public String timelineImage;
    public int bizType;

    /**
     * Reads in exact write order, which differs from declaration order: timelineImage comes before
     * timelineText, and topicId and topicTitle come last. A change here has to be matched in
     * writeToParcel, or strings land in the wrong fields.
     */
    public TimeLineCreatePluginBean(Parcel in) {
        this.content = in.readString();
        this.type = in.readInt();
        this.transportData = in.readString();
        this.timelineImage = in.readString();
        this.timelineText = in.readString();
        this.bizType = in.readInt();
        this.topicId = in.readString();
        this.topicTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        // type and bizType are the only ints, so a misplaced string read next to them would fail
        // rather than silently swap values.
        dest.writeInt(type);
        dest.writeString(transportData);
        dest.writeString(timelineImage);
        dest.writeString(timelineText);
        dest.writeInt(bizType);
        dest.writeString(topicId);
        dest.writeString(topicTitle);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel hands the parcel to the reading constructor; newArray returns an array with
     * every slot null.
     */
    public static final Creator<TimeLineCreatePluginBean> CREATOR = new Creator<TimeLineCreatePluginBean>() {
        @Override
        public TimeLineCreatePluginBean createFromParcel(Parcel source) {
            return new TimeLineCreatePluginBean(source);
        }

        @Override
        public TimeLineCreatePluginBean[] newArray(int size) {
            return new TimeLineCreatePluginBean[size];
        }
    };

    /**
     * Lets callers build an instance without a Parcel; every field starts null or 0.
     */
    public TimeLineCreatePluginBean() {
    }


}
