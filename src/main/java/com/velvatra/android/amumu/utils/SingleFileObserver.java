/*
 * Watches one path through the Android FileObserver and logs the path of each event it receives.
 */
package com.velvatra.android.amumu.utils;

import android.os.FileObserver;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.LogDevUtil;

/**
 * 自定义的FileObserver，监测指定路径的变化并打印日志
 */
public class SingleFileObserver extends FileObserver {
    public SingleFileObserver(String path, int mask) {
        super(path, mask);
    }

    /**
     * Watches every event type.
     */
    public SingleFileObserver(String path) {
        this(path, ALL_EVENTS);
    }

    /**
     * path is relative to the watched directory and may be null; events only arrive after
     * startWatching() has been called.
     */
    @Override
    public void onEvent(int event, @Nullable String path) {
        AppMethodBeat.i(7279);
        LogDevUtil.debug("devuser", "watch current path is " + path);
        AppMethodBeat.o(7279);
    }
}
