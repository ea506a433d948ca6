package com.ixrovio.danmaku.danmaku.model.android;

import com.ixrovio.danmaku.danmaku.model.BaseDanmaku;

import java.util.Map;

/**
 * Stand-in for the barrage engine: the settings a barrage view runs with (speed, lines, margin,
 * the cache stuffer) and the factory of its items.
 */
public class DanmakuContext {
    /** Makes barrage items. */
    public static class DanmakuFactory {
        /** A new item of a type (1: scrolling right to left). */
        public BaseDanmaku a(int type) {
            return new BaseDanmaku(type);
        }
    }

    public final DanmakuFactory t = new DanmakuFactory();
    public float scrollSpeedFactor = 1f;
    public float textScale = 1f;
    public int frameIntervalMillis = 16;
    public int margin;
    public Map<Integer, Integer> maxLines;
    public BaseCacheStuffer cacheStuffer;

    /** A new context with the default settings. */
    public static DanmakuContext a() {
        return new DanmakuContext();
    }

    /** The item style (stroke, shadow) and its values; a plain view draws none. */
    public DanmakuContext a(int style, float[] values) {
        return this;
    }

    /** Whether repeated items merge; they never do here. */
    public DanmakuContext a(boolean mergeDuplicates) {
        return this;
    }

    /** The scroll speed factor: items take this many times the base duration to cross. */
    public DanmakuContext c(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    /** The text scale. */
    public DanmakuContext b(float scale) {
        textScale = scale;
        return this;
    }

    /** The frame interval in milliseconds. */
    public DanmakuContext a(int frameIntervalMillis) {
        if (frameIntervalMillis > 0) this.frameIntervalMillis = frameIntervalMillis;
        return this;
    }

    /** The most lines each item type runs on. */
    public DanmakuContext a(Map<Integer, Integer> maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    /** Which item types may not overlap; items here always keep their own line. */
    public DanmakuContext b(Map<Integer, Boolean> preventOverlapping) {
        return this;
    }

    /** The gap between lines, in pixels. */
    public DanmakuContext b(int margin) {
        this.margin = margin;
        return this;
    }

    /** The cache stuffer that measures and draws the items. */
    public DanmakuContext a(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        cacheStuffer = stuffer;
        return this;
    }
}
