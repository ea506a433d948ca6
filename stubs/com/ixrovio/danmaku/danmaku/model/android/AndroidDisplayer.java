package com.ixrovio.danmaku.danmaku.model.android;

/** Stand-in for the barrage engine: the displayer, of which callers name only its config. */
public class AndroidDisplayer {
    /** What the displayer hands a cache stuffer when it draws an item. */
    public static class DisplayerConfig {
    }
}
