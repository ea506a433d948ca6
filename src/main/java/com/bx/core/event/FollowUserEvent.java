/*
 * Event carrying a user id together with an integer follow status.
 */
package com.bx.core.event;

public class FollowUserEvent {
    public int followStatus;
    public String userId;

    public FollowUserEvent(int followStatus, String userId) {
        this.followStatus = followStatus;
        this.userId = userId;
    }
}
