/*
 * Event carrying the id of one timeline entry.
 */
package com.bx.core.event;

public class TimelineDeleteEvent {
    public String timelineId;

    public TimelineDeleteEvent(String timelineId) {
        this.timelineId = timelineId;
    }
}
