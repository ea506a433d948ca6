/*
 * Event type whose constructors take a string with one or two flags.
 */
package com.bx.core.event;

public class CancelEvent {
    public CancelEvent(String str, boolean z, boolean z2) {
    }

    public CancelEvent(String str, boolean z) {
    }
}
