package com.velvatra.android.message.data;

/**
 * Posted on the event bus when a contact is blocked (action 101): session lists drop the
 * contact's session.
 */
public class BlackEvent {
    public final int action;
    public String contractId;

    public BlackEvent(int action) {
        this.action = action;
    }
}
