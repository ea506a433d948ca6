package com.bx.repository.model.user;

import java.io.Serializable;

/**
 * One image or video of a user's portrayal: whether the video may be edited, and the message shown
 * when it may not.
 */
public class ResInfo implements Serializable {
    public String message;
    public boolean videoIsCanEdit;
}
