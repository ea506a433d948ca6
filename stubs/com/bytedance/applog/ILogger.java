package com.bytedance.applog;

/**
 * Stand-in for the ByteDance applog SDK's logger hook (not served by the registry).
 */
public interface ILogger {
    void log(String message, Throwable throwable);
}
