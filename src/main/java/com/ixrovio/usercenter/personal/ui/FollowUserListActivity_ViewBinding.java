/*
 * Binds the toolbar of FollowUserListActivity from its root view in the constructor and clears it
 * again in unbind. unbind can run only once: it nulls target, so a second call finds null and
 * throws IllegalStateException.
 */
package com.ixrovio.usercenter.personal.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class FollowUserListActivity_ViewBinding implements Unbinder {
    private FollowUserListActivity target;

    public FollowUserListActivity_ViewBinding(FollowUserListActivity target, View source) {
        AppMethodBeat.i(48020);
        this.target = target;
        // Butterknife's findRequiredViewAsType fails if commonToolbar is absent or is not an
        // XxqLuxToolbar, and it puts the quoted field description in that error.
        target.luxToolbar = Utils.findRequiredViewAsType(source, R.id.commonToolbar, "field 'luxToolbar'", XxqLuxToolbar.class);
        AppMethodBeat.o(48020);
    }

    @Override
    public void unbind() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 737, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(48022);
        FollowUserListActivity target = this.target;
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(48022);
            throw illegalStateException;
        }
        // Nulling target before clearing the field is what makes a repeat unbind throw.
        this.target = null;

        target.luxToolbar = null;
        AppMethodBeat.o(48022);
    }
}
