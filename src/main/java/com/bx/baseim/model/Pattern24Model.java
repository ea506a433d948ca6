package com.bx.baseim.model;

import java.io.Serializable;

/**
 * The pattern data of a pattern 24 message (a poke): the poke's image, its size in dp (none: the
 * bubble's default) and its caption.
 */
public class Pattern24Model implements Serializable {
    public String image;
    public Float width;
    public Float height;
    public String content;
}
