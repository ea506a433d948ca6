/*
 * Binds the three views that BlackListActivity uses into its fields: the refresh layout, the
 * RecyclerView and the toolbar. It clears them again on unbind. Each lookup goes through
 * Utils.findRequiredViewAsType, which casts the view to the expected type. luxToolbar is taken
 * from id blackListToolbar, which matches the @BindView on that field. unbind nulls the fields and
 * the stored target, so it can run only once.
 */
package com.ixrovio.usercenter.setting.blacklist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.refresh.layout.SmartRefreshLayout;

public class BlackListActivity_ViewBinding implements Unbinder {
    private BlackListActivity target;

    public BlackListActivity_ViewBinding(BlackListActivity blackListActivity, View view) {
        AppMethodBeat.i(49697);
        this.target = blackListActivity;
        blackListActivity.sRefreshLayout = Utils.findRequiredViewAsType(view, R.id.sRefreshLayout, "field 'sRefreshLayout'", SmartRefreshLayout.class);
        blackListActivity.rlvBlackList = Utils.findRequiredViewAsType(view, R.id.rlvBlackList, "field 'rlvBlackList'", RecyclerView.class);
        blackListActivity.luxToolbar = Utils.findRequiredViewAsType(view, R.id.blackListToolbar, "field 'luxToolbar'", XxqLuxToolbar.class);
        AppMethodBeat.o(49697);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 794, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(49698);
        BlackListActivity blackListActivity = this.target;
        // A second unbind lands here and throws, but it closes the AppMethodBeat pair before
        // leaving.
        if (blackListActivity == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(49698);
            throw illegalStateException;
        }
        // After this runs, BlackListActivity.finishRefreshing sees a null sRefreshLayout and skips
        // it.
        this.target = null;
        blackListActivity.sRefreshLayout = null;
        blackListActivity.rlvBlackList = null;
        blackListActivity.luxToolbar = null;
        AppMethodBeat.o(49698);
    }
}
