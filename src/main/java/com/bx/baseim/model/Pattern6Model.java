package com.bx.baseim.model;

import java.io.Serializable;

/**
 * The pattern data of a text notice (pattern 6): its title, its content and the link it opens.
 */
public class Pattern6Model implements Serializable {
    public String title;
    public String content;
    public String linkUrl;
}
