/*
 * Event type whose constructor accepts a content string but stores nothing from it.
 */
package com.bx.baseim.msg;

public class BlackTipEvent {
    public BlackTipEvent(String content) {
    }
}
