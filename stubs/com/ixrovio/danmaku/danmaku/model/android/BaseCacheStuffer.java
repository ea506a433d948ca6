package com.ixrovio.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import com.ixrovio.danmaku.danmaku.model.BaseDanmaku;

/**
 * Stand-in for the barrage engine: measures, draws and releases barrage items for the view.
 */
public abstract class BaseCacheStuffer {
    /** Callers hand none. */
    public interface Proxy {
    }

    /** Measures an item: sets its width. */
    public void a(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
    }

    /** Draws an item at its place. */
    public abstract void draw(BaseDanmaku danmaku, Canvas canvas, float left, float top);

    /** The height of an item once measured. */
    public abstract int height(BaseDanmaku danmaku);

    /** Releases what an item holds. */
    public void b(BaseDanmaku danmaku) {
    }
}
