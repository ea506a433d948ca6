package com.bx.baseim.model;

import java.io.Serializable;

/**
 * The pattern data of a pattern 21 message: its title and content, and its action's title, type and
 * link.
 */
public class Pattern21Model implements Serializable {
    public String title;
    public String content;
    public String actionTitle;
    public int actionType;
    public String action;
}
