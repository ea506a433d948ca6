package com.elralix.ui.widget.floatwindow;

import com.bx.soraka.trace.core.AppMethodBeat;

public class BxFloatWindowManager$1 implements BxFloatWindow.OnFloatListener {
    public BxFloatWindowManager manager;

    @Override
    public void onFloatMove(float x, float y) {
        AppMethodBeat.i(20734);
        // The view moves only when all three parts exist and the view is attached.
        // updateViewLayout on a detached view throws.
        if (BxFloatWindowManager.getWindowManager(manager) != null && BxFloatWindowManager.getLayoutParams(manager) != null && BxFloatWindowManager.getFloatWindow(manager) != null && BxFloatWindowManager.getFloatWindow(manager).isAttachedToWindow()) {
            // Casting to int truncates, so 120.9 becomes 120.
            BxFloatWindowManager.getLayoutParams(manager).x = (int) x;
            BxFloatWindowManager.getLayoutParams(manager).y = (int) y;
            BxFloatWindowManager.getWindowManager(manager).updateViewLayout(BxFloatWindowManager.getFloatWindow(manager), BxFloatWindowManager.getLayoutParams(manager));
        }
        AppMethodBeat.o(20734);
    }
}
