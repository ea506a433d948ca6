/*
 * Binds SelectCityDialog's two wheels and sends clicks on its cancel and confirm views to its
 * onClick. unbind undoes all of this and may run once; a repeat call throws IllegalStateException.
 */
package com.ixrovio.usercenter.personal.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.elralix.ui.widget.spinnerwheel.WheelVerticalView;
import com.velvatra.avenger.base.PatchDispatcher;

public class SelectCityDialog_ViewBinding implements Unbinder {
    private SelectCityDialog target;

    /**
     * These two fields keep the click views only so that unbind can remove the listeners set in
     * the constructor.
     */
    private View view7696;
    private View view7807;

    public SelectCityDialog_ViewBinding(SelectCityDialog target, View source) {
        AppMethodBeat.i(48060);
        this.target = target;
        View view;
        // Each required lookup fails if its id is missing from the layout or if the view has the
        // wrong type.
        target.wvProvince = Utils.findRequiredViewAsType(source, R.id.wvProvince, "field 'wvProvince'", WheelVerticalView.class);
        target.wvCity = Utils.findRequiredViewAsType(source, R.id.wvCity, "field 'wvCity'", WheelVerticalView.class);
        view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onClick'");
        view7696 = view;
        // Butterknife's DebouncingOnClickListener ignores further debounced clicks until a posted
        // re-enable runs on the main thread. A fast double tap therefore reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                if (PatchDispatcher.dispatch(new Object[]{clickedView}, this, false, 739, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(48054);
                target.onClick(clickedView);
                AppMethodBeat.o(48054);
            }
        });
        // Both views share the same onClick, which tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.tvSure, "method 'onClick'");
        view7807 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                if (PatchDispatcher.dispatch(new Object[]{clickedView}, this, false, 740, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(48059);
                target.onClick(clickedView);
                AppMethodBeat.o(48059);
            }
        });
        AppMethodBeat.o(48060);
    }

    @Override
    public void unbind() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 741, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(48062);
        SelectCityDialog target = this.target;
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(48062);
            throw illegalStateException;
        }
        // Nulling target first makes a second unbind throw instead of clearing things twice.
        this.target = null;

        target.wvProvince = null;
        target.wvCity = null;

        // Removing the listeners drops the views' references to the anonymous listeners, and
        // through them to the dialog.
        view7696.setOnClickListener(null);
        view7696 = null;
        view7807.setOnClickListener(null);
        view7807 = null;
        AppMethodBeat.o(48062);
    }
}
