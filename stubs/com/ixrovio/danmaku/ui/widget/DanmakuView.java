package com.ixrovio.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.ixrovio.danmaku.controller.DrawHandler;
import com.ixrovio.danmaku.danmaku.model.BaseDanmaku;
import com.ixrovio.danmaku.danmaku.model.DanmakuTimer;
import com.ixrovio.danmaku.danmaku.model.android.DanmakuContext;
import com.ixrovio.danmaku.danmaku.model.android.Danmakus;
import com.ixrovio.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the barrage engine's view (not served by any registry): a plain view that runs
 * the items added to it from right to left, each on the next free line, drawn through the
 * context's cache stuffer, on its own clock that pauses with the room.
 */
public class DanmakuView extends View {
    /** Milliseconds an item takes to cross at speed factor 1. */
    private static final long BASE_DURATION = 3800L;
    private static final int DEFAULT_LINES = 3;

    private final List<BaseDanmaku> items = new ArrayList<>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private DanmakuContext config;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean shown = true;
    private long clockBase;
    private long pausedAt;
    private int nextLine;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** Prepares the view with a parser's items and the settings; the callback hears when ready. */
    public void a(BaseDanmakuParser parser, DanmakuContext context) {
        config = context;
        if (parser != null) {
            Danmakus parsed = parser.parse();
            if (parsed != null) items.addAll(parsed.items);
        }
        prepared = true;
        post(() -> {
            if (callback != null && prepared) callback.b();
        });
    }

    /** Starts the clock. */
    public void p() {
        if (!prepared) return;
        started = true;
        paused = false;
        clockBase = SystemClock.uptimeMillis();
        invalidate();
    }

    /** The view's clock: milliseconds run since it started, less the paused time. */
    public long getCurrentTime() {
        if (!started) return 0L;
        long now = paused ? pausedAt : SystemClock.uptimeMillis();
        return now - clockBase;
    }

    /** Adds an item, which runs from its start time on. */
    public void b(BaseDanmaku danmaku) {
        if (danmaku == null) return;
        danmaku.line = nextLine;
        nextLine = (nextLine + 1) % lines(danmaku.type);
        items.add(danmaku);
        invalidate();
    }

    /** Whether the frame rate is drawn; a plain view draws none. */
    public void b(boolean showFps) {
    }

    /** Resumes the clock (the room came back). */
    public void m() {
        if (started && paused) {
            clockBase += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            invalidate();
        }
    }

    /** Pauses the clock (the room went to the background). */
    public void l() {
        if (started && !paused) {
            pausedAt = SystemClock.uptimeMillis();
            paused = true;
        }
    }

    /** Removes every item, releasing what each holds when asked. */
    public void a(boolean release) {
        if (release && config != null && config.cacheStuffer != null) {
            for (BaseDanmaku item : items) config.cacheStuffer.b(item);
        }
        items.clear();
        invalidate();
    }

    /** Clears the screen (the room left, the orientation changed): every item goes, released. */
    public void g() {
        a(true);
    }

    /** Shows the items. */
    public void q() {
        shown = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    /** Hides the items; they keep running. */
    public void r() {
        shown = false;
        setVisibility(INVISIBLE);
    }

    /** Stops and releases everything. */
    public void h() {
        a(true);
        started = false;
        prepared = false;
        callback = null;
    }

    private int lines(int type) {
        if (config != null && config.maxLines != null) {
            Integer max = config.maxLines.get(type);
            if (max != null && max > 0) return max;
        }
        return DEFAULT_LINES;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || config == null || config.cacheStuffer == null) return;
        long now = getCurrentTime();
        timer.currMillisecond = now;
        if (callback != null) callback.a(timer);
        long duration = (long) (BASE_DURATION * config.scrollSpeedFactor);
        boolean running = false;
        Iterator<BaseDanmaku> it = items.iterator();
        while (it.hasNext()) {
            BaseDanmaku item = it.next();
            long elapsed = now - item.getTime();
            if (elapsed < 0) {
                running = true;
                continue;
            }
            if (item.o <= 0) {
                config.cacheStuffer.a(item, null, false);
                if (callback != null) callback.a(item);
            }
            float left = getWidth() - (getWidth() + item.o) * (float) elapsed / duration;
            if (left + item.o < 0) {
                config.cacheStuffer.b(item);
                it.remove();
                continue;
            }
            running = true;
            if (shown) {
                int lineHeight = config.cacheStuffer.height(item) + config.margin;
                config.cacheStuffer.draw(item, canvas, left, Math.max(item.line, 0) * lineHeight);
            }
        }
        if (running && !paused) {
            postInvalidateDelayed(config.frameIntervalMillis);
        } else if (!running && callback != null) {
            callback.a();
        }
    }
}
