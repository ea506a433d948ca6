/*
 * Event exposing a check type and message through getters; no constructor sets them.
 */
package com.bx.core.event;

public class CheckStartEvent {
    public String checkMessage;
    public String checkType;

    public String getCheckMessage() {
        return this.checkMessage;
    }

    public String getCheckType() {
        return this.checkType;
    }
}
