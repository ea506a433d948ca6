package app.window;

import com.velvatra.widget.BaseFloatWindowController;
import com.velvatra.widget.BaseFloatWindowController$1;

/**
 * Only keeps a reference to its owner and overrides no listener methods.
 */
public final class ConfirmDeleteListener implements BaseFloatWindowController.ConfirmDeleteWindowListener {
    public final BaseFloatWindowController$1 controller;

    public ConfirmDeleteListener(BaseFloatWindowController$1 owner) {
        this.controller = owner;
    }
}
