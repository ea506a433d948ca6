/*
 * Event pairing a session id with a boolean needRefresh flag.
 */
package com.bx.core.event;

public class RecentContactRefreshEvent {
    public boolean needRefresh;
    public String sessionId;

    public RecentContactRefreshEvent(String sessionId, boolean needRefresh) {
        this.sessionId = sessionId;
        this.needRefresh = needRefresh;
    }
}
