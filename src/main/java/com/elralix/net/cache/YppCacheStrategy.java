package com.elralix.net.cache;

import java.util.concurrent.TimeUnit;

/**
 * Cache-Control values for requests that may use the HTTP response cache.
 */
public class YppCacheStrategy {

    /**
     * Asks the network first; the cached response, up to the given age, stands in when the network
     * fails. The key (the user the request is for) is the request's own: the header doesn't carry it.
     */
    public static String priorityNetWork(int time, TimeUnit unit, String key) {
        return "max-stale=" + unit.toSeconds(time);
    }
}
