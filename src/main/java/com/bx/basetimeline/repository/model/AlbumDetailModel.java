/*
 * Serializable media item for an album view, holding image and optional video URLs plus display
 * counters and flags. Each constructor sets picType from whichever URL it checks, and isVideo
 * reads that type back.
 */
package com.bx.basetimeline.repository.model;

import android.text.TextUtils;

import java.io.Serializable;

public class AlbumDetailModel implements Serializable {

    private static final String PICTURE = "picture";
    private static final String VIDEO = "video";

     public String picUrl;
     public String urlNoWaterMark;
     public String videoUrl;
     public String picType;
     public int position;
     public int index;
     public String desc;
     public boolean praise;
     public int praiseCount;
     public int commentCount;
     public int rewardCount;
     public String timeLineId;
     public boolean isMine;
     public String nickName;

    /**
     * True only when the two-argument constructor got a non-empty videoUrl, or picType was later
     * set to the video marker.
     */
    public boolean isVideo() {
        return TextUtils.equals(picType, VIDEO);
    }

    /**
     * picType stays null for a null or empty path, so such an item is marked neither picture nor
     * video.
     */
    public AlbumDetailModel(String path) {
        this.picUrl = path;
        if (!TextUtils.isEmpty(picUrl)) {
            picType = PICTURE;
        }
    }

    public AlbumDetailModel(String picUrl, String videoUrl) {
        this.picUrl = picUrl;
        this.videoUrl = videoUrl;

        // A non-empty picUrl alone does not set the picture type here; with an empty videoUrl,
        // picType stays null.
        if (!TextUtils.isEmpty(videoUrl)) {
            picType = VIDEO;
        }
    }
}
