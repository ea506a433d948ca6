package com.bx.baseim.model;

import java.io.Serializable;

/**
 * The pattern of a pattern message: its id, its data, and the texts shown for it (to the
 * receiver, to the sender, and after a group alias).
 */
public class PatternModel<P> implements Serializable {
    public int patternId;
    public P patternData;
    public String msg;
    public String fromMsg;
    public String aliasMsg;
}
