/*
 * Defines a type with a no-argument constructor and one taking a type and a state string.
 */
package com.elralix.model.diamond.data;

public class PayEvent {
    public PayEvent() {
    }

    public PayEvent(String type, String state) {
    }
}
