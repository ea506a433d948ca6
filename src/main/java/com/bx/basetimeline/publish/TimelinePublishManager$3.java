package com.bx.basetimeline.publish;

import android.view.View;
import android.widget.FrameLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.widget.snackbar.BaseTransientBar;
import com.velvatra.lux.widget.snackbar.LuxSnackBar;

public class TimelinePublishManager$3 extends BaseTransientBar.BaseCallback {
    public FrameLayout parentLayout;
    public View snackBarView;

    @Override
    public void onDismissed(Object transientBottomBar, int event) {
        AppMethodBeat.i(9532);
        this.onSnackBarDismissed((LuxSnackBar) transientBottomBar, event);
        AppMethodBeat.o(9532);
    }

    /**
     * The base callback runs first. Only event 3 removes snackBarView from the parent, and on any
     * other event the view stays attached.
     */
    public void onSnackBarDismissed(LuxSnackBar transientBottomBar, int event) {
        AppMethodBeat.i(9531);
        super.onDismissed(transientBottomBar, event);
        if (event == 3) {
            this.parentLayout.removeView(this.snackBarView);
        }

        AppMethodBeat.o(9531);
    }
}
