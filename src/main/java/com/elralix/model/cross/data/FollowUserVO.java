/*
 * Extends UserDTO with two string fields, masterTimbre and textColor, stored and returned
 * unchanged by their getters and setters; both start null.
 */
package com.elralix.model.cross.data;

import java.io.Serializable;

public class FollowUserVO extends UserDTO implements Serializable {
    private String masterTimbre;
    private String textColor;

    public String getMasterTimbre() {
        return this.masterTimbre;
    }

    public String getTextColor() {
        return this.textColor;
    }

    public void setMasterTimbre(String masterTimbre) {
        this.masterTimbre = masterTimbre;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }
}
