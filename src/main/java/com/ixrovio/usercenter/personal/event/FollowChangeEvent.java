/*
 * Carries a user uid together with a follow flag; both are set once by the public constructor and
 * are only read afterwards.
 */
package com.ixrovio.usercenter.personal.event;

/**
 * @Description 关注状态改变event
 */

public class FollowChangeEvent {
    private String uid;
    private boolean follow;

    private FollowChangeEvent() {

    }

    public FollowChangeEvent(String uid,boolean follow){
        this.uid=uid;
        this.follow=follow;
    }

    public String getUid() {
        return uid;
    }

    public boolean getFollow() {
        return follow;
    }
}
