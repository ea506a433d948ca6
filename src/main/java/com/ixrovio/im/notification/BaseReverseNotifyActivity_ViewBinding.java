/*
 * Binds the four shared views of a BaseReverseNotifyActivity (container, refresh layout, recycler
 * view and toolbar) to its fields through ButterKnife, and clears them on unbind. Any layout used
 * with this binding must provide all four ids, or the constructor throws. unbind leaves the target
 * null, so a second call throws.
 */
package com.ixrovio.im.notification;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.R;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.refresh.layout.SmartRefreshLayout;

public class BaseReverseNotifyActivity_ViewBinding implements Unbinder {
    private BaseReverseNotifyActivity target;

    public BaseReverseNotifyActivity_ViewBinding(BaseReverseNotifyActivity target, View source) {
        AppMethodBeat.i(41074);
        this.target = target;

        target.llNotifyList = Utils.findRequiredViewAsType(source, R.id.llNotifyList, "field 'llNotifyList'", LinearLayoutCompat.class);
        target.sRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sRefreshLayout, "field 'sRefreshLayout'", SmartRefreshLayout.class);
        target.rlvNoticeList = Utils.findRequiredViewAsType(source, R.id.rlvNoticeList, "field 'rlvNoticeList'", RecyclerView.class);
        target.luxToolbar = Utils.findRequiredViewAsType(source, R.id.notifyListToolbar, "field 'luxToolbar'", XxqLuxToolbar.class);
        AppMethodBeat.o(41074);
    }

    @Override
    public void unbind() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1379, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(41076);
        BaseReverseNotifyActivity target = this.target;
        // A null target means unbind already ran. The exit marker is recorded before the throw so
        // the enter and exit markers stay paired.
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(41076);
            throw exception;
        } else {
            // The binding's own reference is dropped first and then each view field, so the
            // activity keeps no view references once this branch completes.
            this.target = null;
            target.llNotifyList = null;
            target.sRefreshLayout = null;
            target.rlvNoticeList = null;
            target.luxToolbar = null;
            AppMethodBeat.o(41076);
        }
    }
}
