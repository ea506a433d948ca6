/*
 * Drag callbacks that tie a floating window to its controller's trash bar. Starting a drag shows
 * the bar, each move turns the downward offset from startY into a scale, and the end of the drag
 * acts on that scale and then hides the bar.
 */
package com.velvatra.widget;

import com.bx.soraka.trace.core.AppMethodBeat;

import app.window.ConfirmDeleteListener;

public class TrashTouchListener implements DragFloatWindow.WindowTouchListener {
    /**
     * Stays 0 unless it is assigned, in which case any positive y counts as downward.
     */
    public int startY;
    public BaseFloatWindowController controller;

    @Override
    public void onDragEnd() {
        AppMethodBeat.i(3449);
        if (BaseFloatWindowController.getTrashWindow(controller) != null) {
            // Needs strictly more than 0.5, while setScale already shows the release text at
            // exactly 0.5. When the scale is high enough, the move-to-trash listener is called if
            // one is set; otherwise the controller is dismissed.
            if (BaseFloatWindowController.getTrashWindow(controller).getScale() > 0.5f) {
                if (BaseFloatWindowController.getMoveToTrashListener(controller) != null) {
                    BaseFloatWindowController.getMoveToTrashListener(controller).onMoveToTrash(new ConfirmDeleteListener(this));
                } else {
                    controller.dismiss();
                }
            }
            BaseFloatWindowController.hideTrashFor(controller);
        }
        AppMethodBeat.o(3449);
    }

    @Override
    public void onDragStart() {
        AppMethodBeat.i(3450);
        BaseFloatWindowController.showTrashFor(controller);
        AppMethodBeat.o(3450);
    }

    @Override
    public void onDrag(float x, float y) {
        AppMethodBeat.i(3447);
        if(BaseFloatWindowController.getTrashWindow(controller) == null){
            AppMethodBeat.o(3447);
            return;
        }
        if (y > startY) {
            // With startY 1000 and windowHeight 200, y 1100 gives 0.5 and y 1300 gives 1.5, which
            // is clamped to 1. If windowHeight is 0, the float division gives Infinity, which is
            // also clamped to 1.
            float scale = (y - startY) / BaseFloatWindowController.getTrashWindow(controller).getWindowHeight();
            scale = scale > 1 ? 1 : scale;
            BaseFloatWindowController.getTrashWindow(controller).setScale(scale);
        } else {
            // Moving back to startY or above resets the bar to its small state.
            BaseFloatWindowController.getTrashWindow(controller).setScale(0);
        }
        AppMethodBeat.o(3447);
    }

}
