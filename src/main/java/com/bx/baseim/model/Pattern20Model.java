package com.bx.baseim.model;

import java.io.Serializable;

/**
 * The pattern data of a pattern 20 message (an order card): its business, image, title, subtitle,
 * amounts, description and source, its button's label and whether the button is off.
 */
public class Pattern20Model implements Serializable {
    public String btnName;
    public boolean disabled;
    public String businessName;
    public String image;
    public String title;
    public String subTitle;
    public String amount;
    public String lineAmount;
    public String content;
    public String source;
}
