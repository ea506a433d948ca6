package com.velvatra.android.luxalbum.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where the crop screen's range stands: the two handles' offsets inward from the crop area's
 * edges and the thumbnail strip's scroll offset, all in pixels. Passed between the crop screen
 * and its caller under "crop_seekbar_offset", so a reopened crop shows the same range.
 */
public class VideoCropSeekBarBean implements Parcelable {
    public float positionOffsetPx;
    public float seekBarStartOffset;
    public float seekBarEndOffset;

    public VideoCropSeekBarBean() {
    }

    protected VideoCropSeekBarBean(Parcel in) {
        positionOffsetPx = in.readFloat();
        seekBarStartOffset = in.readFloat();
        seekBarEndOffset = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(positionOffsetPx);
        dest.writeFloat(seekBarStartOffset);
        dest.writeFloat(seekBarEndOffset);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoCropSeekBarBean> CREATOR = new Creator<VideoCropSeekBarBean>() {
        @Override
        public VideoCropSeekBarBean createFromParcel(Parcel in) {
            return new VideoCropSeekBarBean(in);
        }

        @Override
        public VideoCropSeekBarBean[] newArray(int size) {
            return new VideoCropSeekBarBean[size];
        }
    };
}
