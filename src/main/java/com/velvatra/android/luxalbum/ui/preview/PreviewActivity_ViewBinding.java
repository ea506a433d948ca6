/*
 * Connects a PreviewActivity to its layout's views and later disconnects them. The constructor
 * looks up each view by id under a root view and assigns it to the matching field on the activity.
 * unbind sets all of those fields to null and drops its own link to the activity. Construction
 * must come after the activity's content view is set, because the lookups need the views to exist.
 * unbind may run only once.
 */
package com.velvatra.android.luxalbum.ui.preview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.widget.CheckView;

public class PreviewActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and nulled by unbind; the null value is what makes a second unbind
     * fail.
     */
    public PreviewActivity target;

    @UiThread
    public PreviewActivity_ViewBinding(PreviewActivity target) {
        // With only the activity given, the window's decor view is the search root, so every id
        // below must be somewhere in the activity's view tree.
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(4150);
        AppMethodBeat.o(4150);
    }

    @UiThread
    public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
        AppMethodBeat.i(4152);
        this.target = target;

        // Each required lookup fails with the quoted field description if its id is missing or the
        // view has a different type. One bad id therefore stops the whole binding, and no later
        // field is set.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.U0, "field 'viewPager'", ViewPager2.class);
        target.mTopToolbar = Utils.findRequiredViewAsType(source, R.id.r0, "field 'mTopToolbar'", FrameLayout.class);
        target.mBottomToolbar = Utils.findRequiredViewAsType(source, R.id.a, "field 'mBottomToolbar'", ConstraintLayout.class);
        target.rVSelectList = Utils.findRequiredViewAsType(source, R.id.h0, "field 'rVSelectList'", RecyclerView.class);
        target.mCheckView = Utils.findRequiredViewAsType(source, R.id.j, "field 'mCheckView'", CheckView.class);
        target.flBack = Utils.findRequiredViewAsType(source, R.id.w, "field 'flBack'", FrameLayout.class);
        target.tv_crop = Utils.findRequiredViewAsType(source, R.id.C0, "field 'tv_crop'", TextView.class);
        target.tv_check = Utils.findRequiredViewAsType(source, R.id.B0, "field 'tv_check'", TextView.class);
        target.frCheckedView = Utils.findRequiredViewAsType(source, R.id.y, "field 'frCheckedView'", LinearLayout.class);
        // Looked up as a plain View with no cast, so any view type under this id is accepted.
        target.viewCheckIcon = Utils.findRequiredView(source, R.id.T0, "field 'viewCheckIcon'");
        target.tvNextStep = Utils.findRequiredViewAsType(source, R.id.I0, "field 'tvNextStep'", TextView.class);
        AppMethodBeat.o(4152);
    }

    @CallSuper
    @Override
    public void unbind() {
        AppMethodBeat.i(4154);
        // Read into a local so the activity's fields can still be cleared after the field itself
        // is set to null.
        PreviewActivity target = this.target;
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(4154);
            throw illegalStateException;
        }
        // Cleared before the views, so any later call to unbind takes the exception path above.
        this.target = null;

        target.viewPager = null;
        target.mTopToolbar = null;
        target.mBottomToolbar = null;
        target.rVSelectList = null;
        target.mCheckView = null;
        target.flBack = null;
        target.tv_crop = null;
        target.tv_check = null;
        target.frCheckedView = null;
        target.viewCheckIcon = null;
        target.tvNextStep = null;
        AppMethodBeat.o(4154);
    }
}
