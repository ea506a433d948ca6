/*
 * Base for tracers: start is synchronized and guarded by the started flag, so onAlive runs at most
 * once per instance however often start is called; subclasses override onAlive and must call
 * super.
 */
package com.bx.soraka.trace.tracer;

import androidx.annotation.CallSuper;

import com.bx.soraka.SorakaLog;

/**
 * Base tracer; onAlive is called once when the tracer is started.
 */

public abstract class Tracer implements ITracer {
    public static final String LOG_TAG = "Tracer";

    public volatile boolean started = false;

    @CallSuper
    public void onAlive() {
        SorakaLog.INSTANCE.logDebug(LOG_TAG, "[onALive]:" + this.getClass().getSimpleName());
    }

    public final synchronized void start() {
        if (!started) {
            started = true;
            onAlive();
        }
    }
}
