package com.bx.core.event;

/**
 * Only the second constructor argument is kept, stored as code.
 */
public class WXLoginEvent {
    public String code;

    public WXLoginEvent(String str, String str2) {
        this.code = str2;
    }
}
