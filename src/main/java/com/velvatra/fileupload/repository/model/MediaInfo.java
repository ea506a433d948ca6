package com.velvatra.fileupload.repository.model;

/**
 * A photo's or video's size and rotation, read from the local file.
 */
public class MediaInfo {
    public int width;
    public int height;
    public int rotation;
}
