/*
 * A named event with an optional string payload; the name is fixed at construction, and data stays
 * null unless the two-argument constructor or a direct field write sets it.
 */
package com.bx.core.event;

public class MainEvent {
    public String data;
    public final String eventName;

    public MainEvent(String eventName) {
        this.eventName = eventName;
    }

    public MainEvent(String eventName, String data) {
        this.eventName = eventName;
        this.data = data;
    }

    public String getData() {
        return this.data;
    }

    public String getEventName() {
        return this.eventName;
    }
}
