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

    /** One line of the card: its title and its content. */
    public static class Info implements Serializable {
        public String title;
        public String content;

        public Info() {
        }

        public Info(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }
}
