package com.ixrovio.danmaku.controller;

import com.ixrovio.danmaku.danmaku.model.BaseDanmaku;
import com.ixrovio.danmaku.danmaku.model.DanmakuTimer;

/** Stand-in for the barrage engine: the view's drawing callbacks. */
public class DrawHandler {
    public interface Callback {
        /** The view is prepared and may start. */
        void b();

        /** The clock moved on. */
        void a(DanmakuTimer timer);

        /** An item came on screen. */
        void a(BaseDanmaku danmaku);

        /** Every item has run out. */
        void a();
    }
}
