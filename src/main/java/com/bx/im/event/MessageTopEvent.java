/*
 * Event type whose only constructor takes a boolean top flag.
 */
package com.bx.im.event;

public class MessageTopEvent {

    public MessageTopEvent(boolean isTop) {
    }
}
