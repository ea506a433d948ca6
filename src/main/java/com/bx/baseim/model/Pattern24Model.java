package com.bx.baseim.model;

import java.io.Serializable;

/**
 * The pattern data of a pattern 24 message (a poke): the poke's image.
 */
public class Pattern24Model implements Serializable {
    public String image;
}
