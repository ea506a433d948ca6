package com.bx.baseim.model;

import java.io.Serializable;

/**
 * The pattern data of a user card (pattern 3): the user's avatar, name, gender, age and VIP level, the source, and the link with its title.
 */
public class Pattern3Model implements Serializable {
    public String avatar;
    public String name;
    public int gender;
    public int age;
    public String vipLevel;
    public int vipStatus;
    public String source;
    public String linkTitle;
    public String linkUrl;
}
