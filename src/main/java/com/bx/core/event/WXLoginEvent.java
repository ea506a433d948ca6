/*
 * Event that keeps only the code from its app id and code arguments.
 */
package com.bx.core.event;

public class WXLoginEvent {
    public String code;

    public WXLoginEvent(String appId, String code) {
        this.code = code;
    }
}
