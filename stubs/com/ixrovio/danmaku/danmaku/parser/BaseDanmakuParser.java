package com.ixrovio.danmaku.danmaku.parser;

import com.ixrovio.danmaku.danmaku.model.android.Danmakus;

/** Stand-in for the barrage engine: gives the items a view starts with. */
public abstract class BaseDanmakuParser {
    /** Parses the source into items. */
    protected abstract Danmakus a();

    public Danmakus parse() {
        return a();
    }
}
