/*
 * Looks up the record screen's views inside source, stores them in a RecordVideoFragment's fields,
 * and wires four of them to its controlFlash, toggleFacing, switchRecord and back methods through
 * debounced click listeners. Every view that gets a listener is also kept in a field of this
 * binder so that unbind can detach it later. The constructor must run first, on the UI thread.
 * unbind then nulls the fragment's view fields and the listeners, and may be called only once.
 */
package com.bx.album.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.album.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.record.CameraView;

public class RecordVideoFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being filled in. unbind sets it to null and uses that null to detect a repeated
     * unbind.
     */
    public RecordVideoFragment target;

    /**
     * Views that received a click listener, kept only so unbind can remove it: view1053 is the
     * flash view, view1231 the facing view, view1140 the record view and view990 the back view.
     */
    public View view1053;

    public View view1231;

    public View view1140;

    public View view990;

    @UiThread
    public RecordVideoFragment_ViewBinding(final RecordVideoFragment target, View source) {
        AppMethodBeat.i(8476);
        this.target = target;

        View view;
        // Each findRequired call throws IllegalStateException naming the quoted field or method
        // when the id is absent, and the cast variants also throw when the view has another type.
        // A layout missing any of these views therefore fails at bind time rather than later.
        target.mCameraView = Utils.findRequiredViewAsType(source, R.id.c, "field 'mCameraView'", CameraView.class);
        view = Utils.findRequiredView(source, R.id.t, "field 'ivFlash' and method 'controlFlash'");
        target.ivFlash = Utils.castView(view, R.id.t, "field 'ivFlash'", ImageView.class);
        view1053 = view;
        // DebouncingOnClickListener suppresses a click that arrives right after another, so a fast
        // double tap does not run controlFlash twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(8461);
                target.controlFlash();
                AppMethodBeat.o(8461);
            }
        });
        view = Utils.findRequiredView(source, R.id.s, "field 'ivFacing' and method 'toggleFacing'");
        target.ivFacing = Utils.castView(view, R.id.s, "field 'ivFacing'", ImageView.class);
        view1231 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(8464);
                target.toggleFacing();
                AppMethodBeat.o(8464);
            }
        });
        view = Utils.findRequiredView(source, R.id.b, "field 'btnRecord' and method 'switchRecord'");
        target.btnRecord = Utils.castView(view, R.id.b, "field 'btnRecord'", TextView.class);
        view1140 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(8467);
                target.switchRecord();
                AppMethodBeat.o(8467);
            }
        });
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.F, "field 'rlBottom'", RelativeLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.C, "field 'progressBar'", ProgressBar.class);
        target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.S, "field 'tvRecordTime'", TextView.class);
        target.tvRecordHint = Utils.findRequiredViewAsType(source, R.id.R, "field 'tvRecordHint'", TextView.class);
        target.tvLimitTimeHint = Utils.findRequiredViewAsType(source, R.id.Q, "field 'tvLimitTimeHint'", TextView.class);
        // Only a listener is wanted for this view, so no fragment field receives it.
        view = Utils.findRequiredView(source, R.id.q, "method 'back'");
        view990 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(8472);
                target.back();
                AppMethodBeat.o(8472);
            }
        });
        AppMethodBeat.o(8476);
    }

    @CallSuper
    @Override
    public void unbind() {
        AppMethodBeat.i(8478);
        RecordVideoFragment target = this.target;
        if (target == null) {
            // The o call is made before throwing, so the i call above is matched on this exit path
            // too.
            IllegalStateException e = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(8478);
            throw e;
        }
        // Cleared before anything else, so a second unbind hits the check above.
        this.target = null;

        target.mCameraView = null;
        target.ivFlash = null;
        target.ivFacing = null;
        target.btnRecord = null;
        target.rlBottom = null;
        target.progressBar = null;
        target.tvRecordTime = null;
        target.tvRecordHint = null;
        target.tvLimitTimeHint = null;

        // Detaching each listener drops its reference to the fragment. The view fields are then
        // nulled so the binder holds no views.
        view1053.setOnClickListener(null);
        view1053 = null;
        view1231.setOnClickListener(null);
        view1231 = null;
        view1140.setOnClickListener(null);
        view1140 = null;
        view990.setOnClickListener(null);
        view990 = null;
        AppMethodBeat.o(8478);
    }
}
