package com.mivomex.common.util;

import com.bx.core.utils.FastClickLimitUtil;

/** The shared repeat-tap guard: a tap within the given time of the last accepted one is too fast. */
public class FastLimitClick {
    private static final FastLimitClick INSTANCE = new FastLimitClick();

    public static FastLimitClick getInstance() {
        return INSTANCE;
    }

    public boolean isFastClick(int ms) {
        return FastClickLimitUtil.checkFastClick(ms);
    }
}
