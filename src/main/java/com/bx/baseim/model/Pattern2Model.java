package com.bx.baseim.model;

import java.io.Serializable;

/**
 * The pattern data of a link card (pattern 2): its business bar, image, title and content, source, and the link with its title (the sender sees the from* texts).
 */
public class Pattern2Model implements Serializable {
    public String businessName;
    public String fromBusinessName;
    public String image;
    public String title;
    public String content;
    public String source;
    public String linkTitle;
    public String fromLinkTitle;
    public String linkUrl;
}
