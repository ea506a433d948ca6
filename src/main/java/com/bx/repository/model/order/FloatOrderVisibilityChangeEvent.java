package com.bx.repository.model.order;

/**
 * Asks the floating order card to show or hide (a sticky event).
 */
public class FloatOrderVisibilityChangeEvent {
    public final boolean show;

    public FloatOrderVisibilityChangeEvent(boolean show) {
        this.show = show;
    }
}
