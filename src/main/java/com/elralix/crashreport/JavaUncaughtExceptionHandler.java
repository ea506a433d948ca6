package com.elralix.crashreport;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The default uncaught exception handler while installed: reports the exception with its stack as
 * a THROWABLE crash, then hands it to the handler that was there before.
 */
public class JavaUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final JavaUncaughtExceptionHandler instance = new JavaUncaughtExceptionHandler();

    private Thread.UncaughtExceptionHandler previous;

    public static JavaUncaughtExceptionHandler getInstance() {
        return instance;
    }

    public synchronized void install() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter stack = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stack));
        CrashReportManager.report(1, stack.toString(), thread.getName(), YppCrashReportManager.getInstance().getRecentActivities());
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
