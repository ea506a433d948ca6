/*
 * Assigns the fragment's single RecyclerView field from the inflated layout, and nulls it again on
 * unbind. unbind clears the stored target first, so calling it a second time throws
 * IllegalStateException. The exit trace mark is written before that exception is thrown.
 */
package com.ixrovio.live.liveroom.dialogcontainer.toplist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class TopListDailyFragment_ViewBinding implements Unbinder {
    private TopListDailyFragment target;

    public TopListDailyFragment_ViewBinding(TopListDailyFragment target, View source) {
        AppMethodBeat.i(4127);
        this.target = target;

        target.rlvTopList = Utils.findRequiredViewAsType(source, R.id.rlvTopList, "field 'rlvTopList'", RecyclerView.class);
        AppMethodBeat.o(4127);
    }

    @Override
    public void unbind() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2523, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(4129);
        TopListDailyFragment target = this.target;
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(4129);
            throw exception;
        }
        this.target = null;

        target.rlvTopList = null;
        AppMethodBeat.o(4129);
    }
}
