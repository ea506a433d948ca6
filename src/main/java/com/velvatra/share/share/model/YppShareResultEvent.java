package com.velvatra.share.share.model;

/**
 * Posted on the event bus when a share ends: isSuccess is 1 for a share made, 0 otherwise, with the
 * channel it went through and the reason of a failure.
 */
public class YppShareResultEvent {
    public int isSuccess;
    public String reason;
    public String channel;
}
