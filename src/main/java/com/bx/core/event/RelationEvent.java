/*
 * Event type whose only constructor takes a single boolean.
 */
package com.bx.core.event;

public class RelationEvent {
    public RelationEvent(boolean z) {
    }
}
