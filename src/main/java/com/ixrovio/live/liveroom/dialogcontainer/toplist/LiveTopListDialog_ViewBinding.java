/*
 * Connects views from the top-list dialog's layout to fields of LiveTopListDialog, and sends
 * clicks on five of those views to its onClickView. The constructor finds each view by id and
 * casts it to the field's type where the dialog has a field. It keeps its own reference to each
 * clickable view so that unbind can later detach the listener. unbind reverses all of this and may
 * succeed only once, because a second call throws. Each handler and unbind first asks
 * PatchDispatcher, and returns at once if the call is reported as handled.
 */
package com.ixrovio.live.liveroom.dialogcontainer.toplist;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;

public class LiveTopListDialog_ViewBinding implements Unbinder {
    private LiveTopListDialog target;

    /**
     * These five references exist only so that unbind can clear their click listeners. The dialog
     * has no field for the btnOnTheList view, so btnOnTheListView is the only reference to it.
     */
    private View btnCloseView;
    private View dayTopListView;
    private View weekTopListView;
    private View switchSecretView;
    private View btnOnTheListView;

    /**
     * ButterKnife's findRequiredView and castView fail with an exception if an id is missing from
     * source or a view has the wrong type. The quoted strings are the field and method names used
     * in that error.
     */
    public LiveTopListDialog_ViewBinding(final LiveTopListDialog target, View source) {
        AppMethodBeat.i(4108);
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'onClickView'");
        target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", TextView.class);
        btnCloseView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before calling doClick. All five
        // listeners call the same target.onClickView, so that method must tell the views apart by
        // the View it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // When the dispatcher reports the click as handled, doClick returns before the
                // trace marks and target.onClickView is not called.
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 2516, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(4084);
                target.onClickView(v);
                AppMethodBeat.o(4084);
            }
        });
        // The ViewPager and the views that follow are bound only as fields and get no listener, so
        // unbind only nulls them.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.topListViewpager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.tvDayTopList, "field 'mDayTopList' and method 'onClickView'");
        target.mDayTopList = Utils.castView(view, R.id.tvDayTopList, "field 'mDayTopList'", TextView.class);
        dayTopListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 2517, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(4085);
                target.onClickView(v);
                AppMethodBeat.o(4085);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvWeekTopList, "field 'mWeekTopList' and method 'onClickView'");
        target.mWeekTopList = Utils.castView(view, R.id.tvWeekTopList, "field 'mWeekTopList'", TextView.class);
        weekTopListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 2518, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(4086);
                target.onClickView(v);
                AppMethodBeat.o(4086);
            }
        });
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.txvName, "field 'mTvName'", TextView.class);
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'mIvAvatar'", YppImageView.class);
        target.mIvGender = Utils.findRequiredViewAsType(source, R.id.ivGender, "field 'mIvGender'", YppImageView.class);
        target.mClUpTopList = Utils.findRequiredViewAsType(source, R.id.clUpTopList, "field 'mClUpTopList'", ConstraintLayout.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNum'", TextView.class);
        target.llLabelView = Utils.findRequiredViewAsType(source, R.id.llLabelView, "field 'llLabelView'", LinearLayoutCompat.class);
        view = Utils.findRequiredView(source, R.id.tvSwitchSecret, "field 'tvSwitchSecret' and method 'onClickView'");
        target.tvSwitchSecret = Utils.castView(view, R.id.tvSwitchSecret, "field 'tvSwitchSecret'", TextView.class);
        switchSecretView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 2519, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(4087);
                target.onClickView(v);
                AppMethodBeat.o(4087);
            }
        });
        // This view is bound for its click only. The description names just the method, and no
        // field is assigned.
        view = Utils.findRequiredView(source, R.id.btnOnTheList, "method 'onClickView'");
        btnOnTheListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, false, 2520, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(4103);
                target.onClickView(v);
                AppMethodBeat.o(4103);
            }
        });
        // Closes the trace mark opened with the same number at the top of the constructor.
        AppMethodBeat.o(4108);
    }

    @Override
    public void unbind() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 2521, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(4110);
        // Reading target into a local and nulling the field first means a second unbind call fails
        // the null check below.
        LiveTopListDialog target = this.target;
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            // The exit mark is written before the throw so that the enter and exit marks for this
            // method stay paired.
            AppMethodBeat.o(4110);
            throw exception;
        }
        this.target = null;

        target.btnClose = null;
        target.mViewPager = null;
        target.mDayTopList = null;
        target.mWeekTopList = null;
        target.mTvName = null;
        target.mIvAvatar = null;
        target.mIvGender = null;
        target.mClUpTopList = null;
        target.tvNum = null;
        target.llLabelView = null;
        target.tvSwitchSecret = null;

        // Removing each listener drops the anonymous classes that capture target, so the views no
        // longer keep the dialog reachable.
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
        dayTopListView.setOnClickListener(null);
        dayTopListView = null;
        weekTopListView.setOnClickListener(null);
        weekTopListView = null;
        switchSecretView.setOnClickListener(null);
        switchSecretView = null;
        btnOnTheListView.setOnClickListener(null);
        btnOnTheListView = null;

        AppMethodBeat.o(4110);
    }
}
