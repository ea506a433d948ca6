package com.bx.basetimeline.publish;

import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.widget.snackbar.BaseTransientBar;
import com.velvatra.lux.widget.snackbar.LuxSnackBar;

public class TimelinePublishManager$1 extends BaseTransientBar.BaseCallback {
    public CoordinatorLayout coordinatorLayout;
    public FrameLayout parentLayout;
    public TimelinePublishManager publishManager;

    /**
     * Casts to LuxSnackBar, so any other bar type throws ClassCastException.
     */
    @Override
    public void onDismissed(Object transientBottomBar, int event) {
        AppMethodBeat.i(9526);
        this.onSnackBarDismissed((LuxSnackBar) transientBottomBar, event);
        AppMethodBeat.o(9526);
    }

    /**
     * The base callback runs first. For events 0, 2 and 3, the coordinator layout and progress
     * view are removed and the manager's reference is cleared. Other events leave both views
     * attached.
     */
    public void onSnackBarDismissed(LuxSnackBar transientBottomBar, int event) {
        AppMethodBeat.i(9525);
        super.onDismissed(transientBottomBar, event);
        if (event == 2 || event == 0 || event == 3) {
            this.parentLayout.removeView(this.coordinatorLayout);
            this.parentLayout.removeView(TimelinePublishManager.getProgressView(this.publishManager));
            TimelinePublishManager.setProgressView(publishManager, null);
        }

        AppMethodBeat.o(9525);
    }
}
