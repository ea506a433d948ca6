/*
 * Binds the four views that NewImageGalleryActivity uses into its public fields, and clears them
 * on unbind. The one-argument constructor looks them up under the activity window's decor view;
 * the two-argument one takes any root view. Each lookup is required, so a layout without one of
 * the ids fails at bind time with a message naming the field.
 */
package com.bx.album.ui.preview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.album.R;
import com.bx.bxui.horizontalrefresh.BxHorizontalAboveMoreLayout;
import com.bx.core.ui.DragViewPager;
import com.bx.soraka.trace.core.AppMethodBeat;

public class NewImageGalleryActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which is how a second unbind is detected.
     */
    public NewImageGalleryActivity target;

    @UiThread
    public NewImageGalleryActivity_ViewBinding(NewImageGalleryActivity target) {
        // Delegates to the two-argument constructor with the window's decor view as the lookup
        // root.
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(11279);
        AppMethodBeat.o(11279);
    }

    @UiThread
    public NewImageGalleryActivity_ViewBinding(NewImageGalleryActivity target, View source) {
        AppMethodBeat.i(11281);
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", DragViewPager.class);
        target.horizontalMoreLayout = Utils.findRequiredViewAsType(source, R.id.horizontal_more_layout, "field 'horizontalMoreLayout'", BxHorizontalAboveMoreLayout.class);
        target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", FrameLayout.class);
        AppMethodBeat.o(11281);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws IllegalStateException; the first nulls the view fields so the
        // activity no longer holds the views.
        AppMethodBeat.i(11282);
        NewImageGalleryActivity target = this.target;
        if (target == null) {
            AppMethodBeat.o(11282);
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.mViewPager = null;
        target.horizontalMoreLayout = null;
        target.titleContainer = null;
        AppMethodBeat.o(11282);
    }
}
