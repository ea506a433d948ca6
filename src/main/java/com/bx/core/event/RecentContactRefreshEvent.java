package com.bx.core.event;

/**
 * Both values are stored exactly as passed; sessionId may be null.
 */
public class RecentContactRefreshEvent {
    public boolean needRefresh;
    public String sessionId;

    public RecentContactRefreshEvent(String str, boolean z) {
        this.sessionId = str;
        this.needRefresh = z;
    }
}
