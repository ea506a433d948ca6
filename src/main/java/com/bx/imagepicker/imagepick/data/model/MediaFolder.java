package com.bx.imagepicker.imagepick.data.model;

import android.text.TextUtils;

import com.bx.imagepicker.imagepick.data.model.image.ImageItem;
import com.bx.imagepicker.imagepick.data.model.video.VideoItem;

import java.util.ArrayList;

/**
 * One folder of the device's media: its images or its videos, the first of them as its cover.
 * Two folders are the same folder when their paths and names match (the data sources group rows
 * by that).
 */
public class MediaFolder {
    public String name;
    public String path;
    public ImageItem imageCover;
    public ArrayList<ImageItem> imageItems;
    public VideoItem videoCover;
    public ArrayList<VideoItem> videoItems;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaFolder)) {
            return false;
        }
        MediaFolder other = (MediaFolder) o;
        return TextUtils.equals(path, other.path) && TextUtils.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
