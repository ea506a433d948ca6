/*
 * Installs itself as the process-wide default uncaught-exception handler, reports each uncaught
 * error to an optional listener, and then hands it on to the handler that was installed before it.
 */
package com.velvatra.util.base.crash;

import com.bx.soraka.trace.core.AppMethodBeat;

public class CrashCatcher implements Thread.UncaughtExceptionHandler {
    public Thread.UncaughtExceptionHandler defaultHandler;
    public CrashListener crashListener;

    /**
     * The previous default handler is read before this instance replaces it, so it never captures
     * itself; a second instance would chain in front of the first.
     */
    public CrashCatcher() {
        AppMethodBeat.i(10091);
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        AppMethodBeat.o(10091);
    }

    public void setCrashListener(CrashListener crashListener) {
        this.crashListener = crashListener;
    }

    public void reportCrash(Throwable error) {
        AppMethodBeat.i(10096);
        // With no listener set the error is not reported anywhere; this method can also be called
        // directly for errors that were caught.
        if (crashListener != null) {
            crashListener.onCrash(error);
        }
        AppMethodBeat.o(10096);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        AppMethodBeat.i(10094);
        reportCrash(error);
        // Forwarding is skipped when there was no earlier handler, or when that handler is the
        // very object the thread reports as its own.
        if (defaultHandler != null && defaultHandler != thread.getUncaughtExceptionHandler()) {
            defaultHandler.uncaughtException(thread, error);
        }
        AppMethodBeat.o(10094);
    }
}
