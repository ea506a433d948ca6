package com.bx.im.repository.model;

import java.io.Serializable;

/**
 * Whether the user may do one thing in a session, whether its entry shows, and the message shown
 * when it is refused.
 */
public class MessageAuthority implements Serializable {
    public boolean hasAuthority;
    public boolean show;
    public String errorMsg;
}
