package com.bx.baseim.model;

import java.io.Serializable;

/**
 * One mention in a group message: the user (uid "1" for everyone) and where the mention stands in
 * the text.
 */
public class ATMsgInfo implements Serializable {
    public String uid;
    public int spanStart;
    public int spanEnd;
}
