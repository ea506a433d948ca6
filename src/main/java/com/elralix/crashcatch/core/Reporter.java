package com.elralix.crashcatch.core;

/**
 * Receives a caught crash: the thread it happened on and its report text.
 */
public interface Reporter {
    void report(Thread thread, String reportStr);
}
