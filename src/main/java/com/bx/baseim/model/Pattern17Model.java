package com.bx.baseim.model;

import java.io.Serializable;
import java.util.List;

/**
 * The pattern data of a game card message (pattern 17): the card's games, its owner's nickname, its link title, and whether it can still be sent or edited.
 */
public class Pattern17Model implements Serializable {
    public List<Info> infoList;
    public String nickName;
    public String linkTitle;
    public boolean disabled;
    public boolean disableEdit;

    /** One game of the card (no field of it is read in the build). */
    public static class Info implements Serializable {
    }
}
