package com.bx.baseim.model;

import java.io.Serializable;
import java.util.List;

/**
 * The pattern data of a card with up to three info lines (pattern 18): its title, image, the nickname, the lines, and its background.
 */
public class Pattern18Model implements Serializable {
    public String title;
    public String image;
    public String nickName;
    public List<Info> infoList;
    /** The card's background image, its colours (joined by "_") and its content's colour. */
    public String bgImage;
    public String bgColor;
    public String contentBgColor;

    /** One line of the card: its title and its content. */
    public static class Info implements Serializable {
        public String title;
        public String content;
    }
}
