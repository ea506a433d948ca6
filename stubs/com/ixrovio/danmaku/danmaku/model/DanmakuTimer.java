package com.ixrovio.danmaku.danmaku.model;

/** Stand-in for the barrage engine: the view's clock, in milliseconds since it started. */
public class DanmakuTimer {
    public long currMillisecond;
}
