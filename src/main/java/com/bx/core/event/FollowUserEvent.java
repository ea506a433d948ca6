package com.bx.core.event;

/**
 * followStatus is stored as given, with no range check.
 */
public class FollowUserEvent {
    public int followStatus;
    public String userId;

    public FollowUserEvent(int i, String str) {
        this.followStatus = i;
        this.userId = str;
    }
}
