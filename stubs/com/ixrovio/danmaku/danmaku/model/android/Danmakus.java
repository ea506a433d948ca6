package com.ixrovio.danmaku.danmaku.model.android;

import com.ixrovio.danmaku.danmaku.model.BaseDanmaku;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the barrage engine: a list of barrage items, as a parser gives them. */
public class Danmakus {
    public final List<BaseDanmaku> items = new ArrayList<>();
}
