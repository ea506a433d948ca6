package com.bx.baseim.model;

import java.io.Serializable;

/**
 * The pattern data of a pattern 20 message: its button's label and whether the button is off.
 */
public class Pattern20Model implements Serializable {
    public String btnName;
    public boolean disabled;
}
