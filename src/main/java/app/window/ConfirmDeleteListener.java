/*
 * Confirm-delete window listener that only stores the TrashTouchListener it was built with in a
 * final field.
 */
package app.window;

import com.velvatra.widget.BaseFloatWindowController;
import com.velvatra.widget.TrashTouchListener;

public final class ConfirmDeleteListener implements BaseFloatWindowController.ConfirmDeleteWindowListener {
    public final TrashTouchListener controller;

    public ConfirmDeleteListener(TrashTouchListener owner) {
        this.controller = owner;
    }
}
