package com.velvatra.util.base.crash;

/**
 * Told of each crash that {@link CrashCatcher} catches, before the previous handler runs.
 */
public interface CrashListener {

    void onCrash(Throwable throwable);
}
