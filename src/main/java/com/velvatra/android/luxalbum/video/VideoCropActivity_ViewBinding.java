/*
 * Connects the crop screen's layout views to VideoCropActivity's fields and sends clicks on five
 * views to its onViewClicked. The constructor looks up each view by id, failing if one is missing
 * or of the wrong type, and keeps the clickable views so unbind can remove their listeners later.
 * unbind clears the target's view fields and those listeners, and may be called only once.
 */
package com.velvatra.android.luxalbum.video;

import android.slkmedia.mediaplayer.VideoTextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;

public class VideoCropActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; null after unbind, which is how a second unbind is detected.
     */
    public VideoCropActivity target;
    /**
     * Clickable views are kept only so unbind can detach their listeners.
     */
    public View videoViewClick;
    public View cancelClick;
    public View commitClick;
    public View resetClick;
    public View overlayClick;

    @UiThread
    public VideoCropActivity_ViewBinding(VideoCropActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
        AppMethodBeat.i(4991);
        AppMethodBeat.o(4991);
    }

    @UiThread
    public VideoCropActivity_ViewBinding(final VideoCropActivity target, View source) {
        AppMethodBeat.i(4992);
        this.target = target;
        View view;
        // The video view is both a field and a click source, since clicking it toggles playback in
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.P0, "field 'videoTextureView' and method 'onViewClicked'");
        target.videoTextureView = Utils.castView(view, R.id.P0, "field 'videoTextureView'", VideoTextureView.class);
        videoViewClick = view;
        // The debouncing listener filters a rapid repeat click before forwarding to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(4985);
                target.onViewClicked(p0);
                AppMethodBeat.o(4985);
            }
        });
        view = Utils.findRequiredView(source, R.id.i, "field 'cancel' and method 'onViewClicked'");
        target.cancel = Utils.castView(view, R.id.i, "field 'cancel'", TextView.class);
        cancelClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(4986);
                target.onViewClicked(p0);
                AppMethodBeat.o(4986);
            }
        });
        view = Utils.findRequiredView(source, R.id.p, "field 'commit' and method 'onViewClicked'");
        target.commit = Utils.castView(view, R.id.p, "field 'commit'", TextView.class);
        commitClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(4987);
                target.onViewClicked(p0);
                AppMethodBeat.o(4987);
            }
        });
        // The play icon, time label, thumbnail list, range bar and indicator are looked up as
        // fields only, with no click handling.
        target.playIcon = Utils.findRequiredViewAsType(source, R.id.e0, "field 'playIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.k0, "field 'reset' and method 'onViewClicked'");
        target.reset = Utils.castView(view, R.id.k0, "field 'reset'", TextView.class);
        resetClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(4988);
                target.onViewClicked(p0);
                AppMethodBeat.o(4988);
            }
        });
        target.time = Utils.findRequiredViewAsType(source, R.id.q0, "field 'time'", TextView.class);
        target.thumbnailView = Utils.findRequiredViewAsType(source, R.id.p0, "field 'thumbnailView'", RecyclerView.class);
        target.rangeSeekBarView = Utils.findRequiredViewAsType(source, R.id.i0, "field 'rangeSeekBarView'", RangeSeekBarView.class);
        target.indicator = Utils.findRequiredView(source, R.id.A, "field 'indicator'");
        // This view gets a click listener but no field in the activity.
        view = Utils.findRequiredView(source, R.id.l, "method 'onViewClicked'");
        overlayClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                AppMethodBeat.i(4989);
                target.onViewClicked(p0);
                AppMethodBeat.o(4989);
            }
        });
        AppMethodBeat.o(4992);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppMethodBeat.i(5005);
        final VideoCropActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(5005);
            throw exception;
        }
        this.target = null;

        // Nulling the fields lets the activity's null checks on videoTextureView and thumbnailView
        // skip work after unbinding.
        target.videoTextureView = null;
        target.cancel = null;
        target.commit = null;
        target.playIcon = null;
        target.reset = null;
        target.time = null;
        target.thumbnailView = null;
        target.rangeSeekBarView = null;
        target.indicator = null;

        // Listeners are removed so the views no longer hold references to the target.
        videoViewClick.setOnClickListener(null);
        videoViewClick = null;
        cancelClick.setOnClickListener(null);
        cancelClick = null;
        commitClick.setOnClickListener(null);
        commitClick = null;
        resetClick.setOnClickListener(null);
        resetClick = null;
        overlayClick.setOnClickListener(null);
        overlayClick = null;
        AppMethodBeat.o(5005);
    }
}
