/*
 * Binds PopupUpArrow's description and cancel fields to views found under the given source view,
 * and clears them on unbind. findRequiredViewAsType fails if a view is missing or of the wrong
 * type.
 */
package com.bx.bxui.popup;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.bxui.R;
import com.bx.bxui.common.IconfontTextView;
import com.bx.soraka.trace.core.AppMethodBeat;

public class PopupUpArrow_ViewBinding implements Unbinder {
    private PopupUpArrow target;

    public PopupUpArrow_ViewBinding(PopupUpArrow target, View source) {
        AppMethodBeat.i(45468);
        this.target = target;
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
        target.itvCancel = Utils.findRequiredViewAsType(source, R.id.itv_cancel, "field 'itvCancel'", IconfontTextView.class);
        AppMethodBeat.o(45468);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(45470);
        PopupUpArrow target = this.target;
        // A second unbind throws, because the first one nulled the stored target.
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(45470);
            throw exception;
        }
        // Clearing the target before the fields makes any later unbind fail fast.
        this.target = null;
        target.mTvDesc = null;
        target.itvCancel = null;
        AppMethodBeat.o(45470);
    }
}
