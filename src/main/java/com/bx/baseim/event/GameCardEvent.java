package com.bx.baseim.event;

import java.util.List;

/**
 * An H5 page's new content for the game card of the IM message msgId: the card's category,
 * id and nickname, and the fields to change.
 */
public class GameCardEvent {
    public String msgId;
    public String catId;
    public String gameCardId;
    public String catName;
    public String nickName;
    public List<Info> bridgeParams;

    /** One field of the card: its name and new value. */
    public static class Info {
        public String name;
        public String val;
    }
}
