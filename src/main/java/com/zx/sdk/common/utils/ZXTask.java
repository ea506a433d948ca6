/*
 * Runnable wrapper that runs the task given at construction and catches any Throwable from it. If
 * a callback is set, the failure is sent as a message through the callback's core listener and
 * then logged. Without a callback the failure is dropped silently.
 */
package com.zx.sdk.common.utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.zx.core.impl.CoreErrorCallback;
import com.zx.core.impl.ZXLogger;
import com.zx.core.impl.ZXResult;

public class ZXTask implements Runnable {
    private ErrorCallback errorCallback;
    private Runnable r;

    public ZXTask(Runnable runnable, ErrorCallback callback) {
        AppMethodBeat.i(6843);
        this.r = runnable;
        this.errorCallback = callback;
        AppMethodBeat.o(6843);
    }

    @Override
    public void run() {
        AppMethodBeat.i(6845);
        try {
            // A null wrapped runnable makes run do nothing.
            if (this.r != null) {
                this.r.run();
            }
        } catch (Throwable th) {
            if (this.errorCallback != null) {
                // ErrorCallback declares no methods, so the callback must be a CoreErrorCallback
                // to reach its core listener. The message carries the throwable's message text.
                CoreErrorCallback coreErrorCallback = (CoreErrorCallback) this.errorCallback;
                coreErrorCallback.core.listener.onMessage("MESSAGE_ON_ZXID_RECEIVED", ZXResult.build(10008, th.getMessage()));
                ZXLogger.logError(th, new StringBuilder().append("ZXCore start failed: "));
            }
        }
        AppMethodBeat.o(6845);
    }

    public interface ErrorCallback {
    }
}
