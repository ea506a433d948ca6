/*
 * Parcelable user card for follow recommendations, holding identity, profile counter text, follow
 * state, VIP type, and an optional chat scheme and identity icon. The Parcel constructor and
 * writeToParcel move the same twelve fields in the same order, and CREATOR rebuilds instances from
 * a parcel.
 */
package com.bx.basetimeline.repository.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * 关注界面推荐的模型
 */
public class FollowRecommendBean implements Parcelable {
    public boolean isFollow;
    public String uid;
    public String nickName;
    public int gender;
    public String avatar;
    public String categoryDesc;
    public String timelineCountDesc;
    public String fanCountDesc;
    public int age;
    public int vipType;
    @Nullable
    public String chatScheme;
    @Nullable
    public String identityIconUrl;

    /**
     * Reads fields in write order; a read out of step, such as swapping gender and age, would put
     * the wrong int into each field without any error. With no no-argument constructor, every
     * instance has to be built from a Parcel.
     */
    public FollowRecommendBean(Parcel in) {
        this.uid = in.readString();
        this.nickName = in.readString();
        this.gender = in.readInt();
        this.age = in.readInt();
        this.avatar = in.readString();
        // isFollow is carried as a byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        this.isFollow = in.readByte() != 0;
        this.categoryDesc = in.readString();
        this.fanCountDesc = in.readString();
        this.timelineCountDesc = in.readString();
        this.chatScheme = in.readString();
        this.vipType = in.readInt();
        this.identityIconUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these twelve fields are written; a new field has to be added at the same position in
        // both methods.
        dest.writeString(this.uid);
        dest.writeString(this.nickName);
        dest.writeInt(this.gender);
        dest.writeInt(this.age);
        dest.writeString(this.avatar);
        dest.writeByte((byte) (this.isFollow ? 1 : 0));
        dest.writeString(this.categoryDesc);
        dest.writeString(this.fanCountDesc);
        dest.writeString(this.timelineCountDesc);
        dest.writeString(this.chatScheme);
        dest.writeInt(this.vipType);
        dest.writeString(this.identityIconUrl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content mask is 0.
        return 0;
    }

    /**
     * Parcelable needs this to rebuild instances; createFromParcel hands the parcel to the reading
     * constructor.
     */
    public static final Creator<FollowRecommendBean> CREATOR = new Creator<FollowRecommendBean>() {
        @Override
        public FollowRecommendBean createFromParcel(Parcel source) {
            return new FollowRecommendBean(source);
        }

        @Override
        public FollowRecommendBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new FollowRecommendBean[size];
        }
    };
}
