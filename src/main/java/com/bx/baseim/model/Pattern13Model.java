package com.bx.baseim.model;

import java.io.Serializable;

/**
 * The pattern data of a pattern 13 message: its text.
 */
public class Pattern13Model implements Serializable {
    public String content;
}
