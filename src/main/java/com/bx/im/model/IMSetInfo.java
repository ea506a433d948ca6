package com.bx.im.model;

import java.io.Serializable;

/**
 * The user's settings of one chat: starred, blocked, the remark name, the chat's background and
 * bubble, and the reminder shown before a complaint.
 */
public class IMSetInfo implements Serializable {
    public boolean star;
    public boolean black;
    public String alias;
    public String bgScheme;
    public String bubbleScheme;
    public String complainReminder;
}
