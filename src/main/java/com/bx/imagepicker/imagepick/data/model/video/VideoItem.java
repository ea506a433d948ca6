package com.bx.imagepicker.imagepick.data.model.video;

/**
 * A video of the picker (in no file, written from its callers): what the media store tells of
 * it; its duration in milliseconds.
 */
public class VideoItem {
    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;
    public long duration;
}
