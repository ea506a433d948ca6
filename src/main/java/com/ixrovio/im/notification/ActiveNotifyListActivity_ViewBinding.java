/*
 * Binds the activity's notify header view from the source view after the parent binding has run.
 * On unbind it clears that field and then hands off to the parent's unbind.
 */
package com.ixrovio.im.notification;

import android.view.View;

import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.R;
import com.ixrovio.im.view.NotifyHeaderView;
import com.velvatra.avenger.base.PatchDispatcher;

public class ActiveNotifyListActivity_ViewBinding extends BaseReverseNotifyActivity_ViewBinding {

    private ActiveNotifyListActivity target;

    public ActiveNotifyListActivity_ViewBinding(ActiveNotifyListActivity target, View source) {
        super(target, source);
        AppMethodBeat.i(40982);
        this.target = target;

        // Fails with an exception when the source has no view with this id.
        target.notifyHeaderView = Utils.findRequiredViewAsType(source, R.id.notifyHeaderView, "field 'notifyHeaderView'", NotifyHeaderView.class);
        AppMethodBeat.o(40982);
    }

    @Override
    public void unbind() {

        if (PatchDispatcher.dispatch(new Object[]{}, this, false, 1369, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(40985);
        ActiveNotifyListActivity target = this.target;
        // The target is nulled on the first unbind, so a second call lands here and throws.
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            // The trace exit runs before the throw so the enter and exit calls stay paired.
            AppMethodBeat.o(40985);
            throw exception;
        }

        this.target = null;

        target.notifyHeaderView = null;

        // Own fields are cleared first, then the parent clears the bindings it made.
        super.unbind();
        AppMethodBeat.o(40985);
    }
}
