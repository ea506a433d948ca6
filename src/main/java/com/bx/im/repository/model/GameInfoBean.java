/*
 * Describes one game offered for a chat game invite, as listed by findImGameList.
 */
package com.bx.im.repository.model;

import java.io.Serializable;

public class GameInfoBean implements Serializable {
    /**
     * "gameId": 1,
     * "gameName": "和平精英",
     */
    public String gameId;
    public String gameName;
    public String iconUrl;
    public String battleMode;
}
