package com.bx.basetimeline.event;

/**
 * The outcome of publishing a timeline that an H5 page asked for: isSuccess is 1 when it was
 * published, and timelineId names the new timeline.
 */
public class TimelinePublishResultEvent {
    public int isSuccess;
    public String timelineId;
}
