package com.bx.basetimeline.repository.event;

/** Posted when a timeline is pinned to or taken off the top of its author's page. */
public class TimeLineTopChangeEvent {
    public boolean isTop;

    public TimeLineTopChangeEvent(boolean isTop) {
        this.isTop = isTop;
    }
}
