package com.bx.baseim.model;

import java.io.Serializable;
import java.util.List;

/**
 * The pattern data of a pattern 27 message (a group message that mentions members): its text and
 * the users it mentions, uid "1" standing for everyone.
 */
public class Pattern27Model implements Serializable {
    public String content;
    public List<ATMsgInfo> atList;
    /** The text colour the shown spannable was built for, and that spannable (kept by the holder). */
    public transient int spannableColor;
    public transient CharSequence contentSpannable;
}
