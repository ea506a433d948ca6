package com.bx.core.event;

/**
 * eventName is fixed at construction. data stays null with the one-argument constructor.
 */
public class MainEvent {
    public String data;
    public final String eventName;

    public MainEvent(String str) {
        this.eventName = str;
    }

    public MainEvent(String str, String str2) {
        this.eventName = str;
        this.data = str2;
    }

    public String getData() {
        return this.data;
    }

    public String getEventName() {
        return this.eventName;
    }
}
