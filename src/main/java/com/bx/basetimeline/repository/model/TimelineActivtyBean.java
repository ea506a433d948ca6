/*
 * Parcelable activity link made of nine nullable strings: id, URL, icon, title, photo id, link
 * text and subtitle, plus a local subtitle and icon. The Parcel constructor and writeToParcel move
 * the nine strings in declaration order, and CREATOR rebuilds instances from a parcel.
 */
package com.bx.basetimeline.repository.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * 活动模型
 */
public class TimelineActivtyBean implements Parcelable{

    @Nullable
    public String activeId;
    @Nullable
    public String activeUrl;
    @Nullable
    public String activeIcon;
    @Nullable
    public String activeTitle;
    @Nullable
    public String photoId;
    @Nullable
    public String linkText;
    @Nullable
    public String linkSubtitle;
    @Nullable
    public String localSubtitle;
    @Nullable
    public String localIcon;

    /**
     * Reads the strings in the order they are written; since every field is a string, a misordered
     * read would silently swap values instead of failing.
     */
    public TimelineActivtyBean(Parcel in) {
        this.activeId = in.readString();
        this.activeUrl = in.readString();
        this.activeIcon = in.readString();
        this.activeTitle = in.readString();
        this.photoId = in.readString();
        this.linkText = in.readString();
        this.linkSubtitle = in.readString();
        this.localSubtitle = in.readString();
        this.localIcon =in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as null strings, and readString returns them as null.
        dest.writeString(this.activeId);
        dest.writeString(this.activeUrl);
        dest.writeString(this.activeIcon);
        dest.writeString(this.activeTitle);
        dest.writeString(this.photoId);
        dest.writeString(this.linkText);
        dest.writeString(this.linkSubtitle);
        dest.writeString(this.localSubtitle);
        dest.writeString(this.localIcon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel hands the parcel to the reading constructor; newArray returns an array with
     * every slot null.
     */
    public static final Creator<TimelineActivtyBean> CREATOR = new Creator<TimelineActivtyBean>() {
        @Override
        public TimelineActivtyBean createFromParcel(Parcel source) {
            return new TimelineActivtyBean(source);
        }

        @Override
        public TimelineActivtyBean[] newArray(int size) {
            return new TimelineActivtyBean[size];
        }
    };

    /**
     * Lets callers build an instance without a Parcel; all nine fields start null.
     */
    public TimelineActivtyBean() {
    }
}
