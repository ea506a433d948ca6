/*
 * Marker event type with no state of its own; its constructor accepts a flag but keeps no field.
 */
package com.bx.baseuser.event;

public class BatchUnfollowEvent {

    public BatchUnfollowEvent(boolean isCancel) {

    }
}
