package com.bx.baseim.model;

import java.io.Serializable;
import java.util.List;

/**
 * The pattern data of a pattern 23 message (an order status card): its title, content, source,
 * right-hand layer, link, whether it shows an arrow (1), and its buttons.
 */
public class Pattern23Model implements Serializable {
    public String title;
    public String content;
    public String source;
    public String rightLayer;
    public String scheme;
    public int arrow;
    public List<String> buttons;
}
