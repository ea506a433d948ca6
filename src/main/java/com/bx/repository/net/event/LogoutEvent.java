/*
 * Event object with an optional reason; the no-argument constructor leaves it null.
 */
package com.bx.repository.net.event;

public class LogoutEvent {
    public String reason;

    public LogoutEvent(){}

    public LogoutEvent(String reason){
        this.reason = reason;
    }
}
