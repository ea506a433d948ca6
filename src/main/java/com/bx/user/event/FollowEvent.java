package com.bx.user.event;

/**
 * Description: 关注 取消
 */
public class FollowEvent {
    /**
     * Follow state carried by the event. This class defines no meaning for its values.
     */
    public int followStatus;
}
