/*
 * Binds the views of PreviewActivity's layout to its fields and clears them again, using
 * ButterKnife's Unbinder contract. The two-argument constructor looks up each view by id in
 * source, checks its type and stores it on target; the one-argument form uses the activity
 * window's decor view as that source. unbind nulls target's fields and works once per binding.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.preview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.imagepicker.R;
import com.bx.imagepicker.imagepick.imagepicker.widget.CheckView;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.widget.button.LuxButton;

public class PreviewActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value here is how a repeated unbind is
     * detected.
     */
    public PreviewActivity target;

    @UiThread
    public PreviewActivity_ViewBinding(PreviewActivity target) {
        // Delegates with the window's decor view, so every lookup searches the whole activity
        // hierarchy; the trace pair below runs only after binding has finished.
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(15363);
        AppMethodBeat.o(15363);
    }

    @UiThread
    public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
        AppMethodBeat.i(15365);
        this.target = target;

        // Each lookup is required: findRequiredViewAsType throws if the id is absent from source
        // or the view is not of the given class, naming the quoted field, so a layout change that
        // drops or retypes one of these views fails here.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.C0, "field 'viewPager'", ViewPager2.class);
        target.mTopToolbar = Utils.findRequiredViewAsType(source, R.id.f0, "field 'mTopToolbar'", FrameLayout.class);
        target.mBottomToolbar = Utils.findRequiredViewAsType(source, R.id.a, "field 'mBottomToolbar'", ConstraintLayout.class);
        target.rVSelectList = Utils.findRequiredViewAsType(source, R.id.W, "field 'rVSelectList'", RecyclerView.class);
        target.mCheckView = Utils.findRequiredViewAsType(source, R.id.e, "field 'mCheckView'", CheckView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.w, "field 'ivBack'", TextView.class);
        target.iv_crop = Utils.findRequiredViewAsType(source, R.id.C, "field 'iv_crop'", ImageView.class);
        target.tv_crop = Utils.findRequiredViewAsType(source, R.id.k0, "field 'tv_crop'", TextView.class);
        target.tvNextStep = Utils.findRequiredViewAsType(source, R.id.t0, "field 'tvNextStep'", LuxButton.class);
        AppMethodBeat.o(15365);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppMethodBeat.i(15367);
        PreviewActivity target = this.target;
        // A null target means unbind already ran; the exception is built first so the trace o call
        // still runs before throwing.
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(15367);
            throw exception;
        }
        // Cleared before the fields so the guard above trips on any later call.
        this.target = null;

        target.viewPager = null;
        target.mTopToolbar = null;
        target.mBottomToolbar = null;
        target.rVSelectList = null;
        target.mCheckView = null;
        target.ivBack = null;
        target.iv_crop = null;
        target.tv_crop = null;
        target.tvNextStep = null;
        AppMethodBeat.o(15367);
    }
}
