/*
 * Plain holder for per-frame metadata: a timestamp, frame dimensions, a rotation and a key-frame
 * flag, all public and mutable.
 */
package com.ixrovio.beauty.bean;

public class VideoFrameData {
    public int timestamp;
    public int width;
    public int height;
    public int rotation;
    public boolean keyFrame;

    public VideoFrameData(int timestamp, int width, int height, int rotation, boolean keyFrame) {
        this.timestamp = timestamp;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.keyFrame = keyFrame;
    }

    /**
     * Leaves timestamp at Java's default of 0, so callers must assign it afterwards if they need
     * it.
     */
    public VideoFrameData(int width, int height, int rotation, boolean keyFrame) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.keyFrame = keyFrame;
    }
}
