/*
 * Fills the activity's five view fields from its layout and clears them again. The one-argument
 * constructor searches under the window's decor view, and each lookup is required and typed.
 * unbind nulls the fields and the target, and a second call throws IllegalStateException.
 */
package com.bx.imagepicker.imagepick.video;

import android.slkmedia.mediaplayer.VideoTextureView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.imagepicker.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.widget.toolbar.LuxToolbar;

public class VideoCoverActivity_ViewBinding implements Unbinder {
    public VideoCoverActivity target;

    @UiThread
    public VideoCoverActivity_ViewBinding(VideoCoverActivity target) {
        // The decor view serves as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(15841);
        AppMethodBeat.o(15841);
    }

    @UiThread
    public VideoCoverActivity_ViewBinding(VideoCoverActivity target, View source) {
        AppMethodBeat.i(15842);
        this.target = target;

        // Each lookup fails if the id is absent or the view has another type; the string names the
        // field in that error.
        target.videoTextureView = Utils.findRequiredViewAsType(source, R.id.z0, "field 'videoTextureView'", VideoTextureView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.e0, "field 'time'", TextView.class);
        target.thumbnailView = Utils.findRequiredViewAsType(source, R.id.d0, "field 'thumbnailView'", RecyclerView.class);
        target.rangeSeekBarView = Utils.findRequiredViewAsType(source, R.id.X, "field 'rangeSeekBarView'", FixedRangeSeekBarView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.g0, "field 'toolbar'", LuxToolbar.class);
        AppMethodBeat.o(15842);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppMethodBeat.i(15843);
        VideoCoverActivity target = this.target;
        if (target == null) {
            AppMethodBeat.o(15843);
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so a later unbind hits the null check above.
        this.target = null;
        target.videoTextureView = null;
        target.time = null;
        target.thumbnailView = null;
        target.rangeSeekBarView = null;
        target.toolbar = null;
        AppMethodBeat.o(15843);
    }
}
