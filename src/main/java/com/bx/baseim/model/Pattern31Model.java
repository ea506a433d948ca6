package com.bx.baseim.model;

import java.io.Serializable;

/**
 * The pattern data of a red packet message (pattern 31).
 */
public class Pattern31Model implements Serializable {
    public String redPacketId;
    /** The group the red packet was sent in. */
    public String groupId;
    /** The red packet's state as the group sees it. */
    public int status;
    /** What the packet card shows: its kind, where it comes from, and its background image. */
    public String typeText;
    public String source;
    public String redPacketBg;
}
