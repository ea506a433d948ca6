package com.bx.baseim.model;

import java.io.Serializable;

/**
 * The pattern data of a pattern 28 message: a gift card with its effect (an MP4 or SVGA file) and
 * the text and background each side sees.
 */
public class Pattern28Model implements Serializable {
    public String giftImg;
    public String mp4Url;
    public String animationUrl;
    public String fromContent;
    public String toContent;
    public String fromBgImg;
    public String toBgImg;
}
