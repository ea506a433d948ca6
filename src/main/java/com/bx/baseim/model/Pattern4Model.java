package com.bx.baseim.model;

import java.io.Serializable;

/**
 * The pattern data of a skill card (pattern 4): its business bar, image, title, the user's gender and age, the content, the skill's level and price, the source, and the link with its title.
 */
public class Pattern4Model implements Serializable {
    public String businessName;
    public String image;
    public String title;
    public int gender;
    public int age;
    public String content;
    public String catLevel;
    public String catPrice;
    public String source;
    public String linkTitle;
    public String linkUrl;
}
