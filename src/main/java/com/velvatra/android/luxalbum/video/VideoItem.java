package com.velvatra.android.luxalbum.video;

import android.net.Uri;

/**
 * A picked video: its file, its size, and the part chosen from start to end.
 */
public class VideoItem {
    public int start;
    public int end;
    public String path;
    public Uri uri;
    public int width;
    public int height;
}
