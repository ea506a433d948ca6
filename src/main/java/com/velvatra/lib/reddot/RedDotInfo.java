package com.velvatra.lib.reddot;

/**
 * One red dot (badge) of the app, under its tag id: whether it shows, its text, its kind, the text
 * beside it and its icon's size.
 */
public class RedDotInfo {
    public String tagId;
    public boolean isShow;
    public String showText;
    public int type;
    public String sideText;
    public int iconWidth;
    public int iconHeight;
}
