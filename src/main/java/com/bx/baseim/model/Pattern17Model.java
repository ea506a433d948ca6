package com.bx.baseim.model;

import java.io.Serializable;
import java.util.List;

/**
 * The pattern data of a game card message (pattern 17): its business bar, title, image and
 * description, the card's games, its owner's nickname, the edit and send buttons' titles, and
 * whether it can still be sent or edited.
 */
public class Pattern17Model implements Serializable {
    public String businessTitle;
    public String title;
    public String image;
    public String descriptionMsg;
    public String actionTitle;
    public List<Info> infoList;
    /** The card's background image, its colours (joined by "_") and its content's colour. */
    public String bgImage;
    public String bgColor;
    public String contentBgColor;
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
