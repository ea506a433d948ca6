package com.elralix.ui.recycleview.stick;

/**
 * Hears a named event from a list row (a tip tapped, a message to undo), with up to two values of
 * the row's choosing.
 */
public interface OnItemEventListener {
    void onItemEvent(String event, Object first, Object second);
}
