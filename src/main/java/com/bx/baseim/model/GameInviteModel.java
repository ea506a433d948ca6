package com.bx.baseim.model;

import java.io.Serializable;

/**
 * The pattern data of a game invite (pattern 14): the invite's id, the reason shown for it and its
 * state (0 while the invite waits for an answer).
 */
public class GameInviteModel implements Serializable {
    private String uuid;
    private String reason;
    private int status;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
