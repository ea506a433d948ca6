package com.bx.baseim.model;

import java.io.Serializable;

/**
 * The pattern data of a game invite (pattern 14): the invite's id and the reason shown for it.
 */
public class GameInviteModel implements Serializable {
    private String uuid;
    private String reason;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
