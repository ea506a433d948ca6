package com.ixrovio.danmaku.danmaku.model;

import android.util.SparseArray;

/**
 * Stand-in for the barrage engine (not served by any registry): one barrage item, with the tags
 * its callers hang on it, its start time and the width they measure for it.
 */
public class BaseDanmaku {
    /** The priority (0: an ordinary item). */
    public int n;
    /** Whether it was added live rather than parsed. */
    public boolean x;
    /** The width the cache stuffer measured for it, in pixels. */
    public int o;
    /** The line it runs on, given by the view. */
    public int line = -1;
    public final int type;
    private long time;
    private final SparseArray<Object> tags = new SparseArray<>();

    public BaseDanmaku(int type) {
        this.type = type;
    }

    /** Sets a tag. */
    public void a(int key, Object value) {
        tags.put(key, value);
    }

    /** A tag set before, or null. */
    public Object a(int key) {
        return tags.get(key);
    }

    /** Sets when it starts, on the view's clock. */
    public void d(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
