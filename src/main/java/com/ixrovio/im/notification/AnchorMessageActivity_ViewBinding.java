/*
 * Wires the views of an AnchorMessageActivity to its fields with ButterKnife and clears them again
 * on unbind. The constructor looks up the toolbar, list container, header view, refresh layout and
 * recycler view in the given source view and assigns each to the matching target field. unbind
 * nulls the same fields and drops the target reference, so it can succeed only once per binding.
 */
package com.ixrovio.im.notification;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.R;
import com.ixrovio.im.view.NotifyHeaderView;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.refresh.layout.SmartRefreshLayout;

public class AnchorMessageActivity_ViewBinding implements Unbinder {
    private AnchorMessageActivity target;

    /**
     * Each lookup throws, naming the field, when the id is missing from source or the view has
     * another type, so the layout must contain all five ids.
     */
    public AnchorMessageActivity_ViewBinding(AnchorMessageActivity target, View source) {
        AppMethodBeat.i(41050);
        this.target = target;

        target.luxToolbar = Utils.findRequiredViewAsType(source, R.id.notifyListToolbar, "field 'luxToolbar'", XxqLuxToolbar.class);
        target.llNotifyList = Utils.findRequiredViewAsType(source, R.id.llNotifyList, "field 'llNotifyList'", LinearLayoutCompat.class);
        target.notifyHeaderView = Utils.findRequiredViewAsType(source, R.id.notifyHeaderView, "field 'notifyHeaderView'", NotifyHeaderView.class);
        target.sRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sRefreshLayout, "field 'sRefreshLayout'", SmartRefreshLayout.class);
        target.rlvNoticeList = Utils.findRequiredViewAsType(source, R.id.rlvNoticeList, "field 'rlvNoticeList'", RecyclerView.class);
        AppMethodBeat.o(41050);
    }

    @Override
    public void unbind() {
        // When the patch dispatcher reports this call as handled, the method returns without
        // clearing any field.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 1376, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(41051);
        AnchorMessageActivity target = this.target;
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(41051);
            throw exception;
        } else {
            this.target = null;
            target.luxToolbar = null;
            target.llNotifyList = null;
            target.notifyHeaderView = null;
            target.sRefreshLayout = null;
            target.rlvNoticeList = null;
            AppMethodBeat.o(41051);
        }
    }
}
