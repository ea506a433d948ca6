/*
 * The constructor looks up each required view below the source view and writes it into the
 * activity's fields, then gives four views listeners that forward to onViewClicked. The clicked
 * views are kept in clicks so unbind can detach them; unbind nulls the fields and may run only
 * once.
 */
package com.bx.imagepicker.imagepick.video;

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

import com.bx.imagepicker.R;
import com.velvatra.android.luxalbum.video.RangeSeekBarView;

/**
 * Binds the crop screen's views by id and routes the video, cancel, reset and commit views to
 * onViewClicked; unbind undoes both.
 */
public class VideoCropActivity_ViewBinding implements Unbinder {
    private VideoCropActivity target;
    private View[] clicks;

    @UiThread
    public VideoCropActivity_ViewBinding(VideoCropActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoCropActivity_ViewBinding(final VideoCropActivity target, View source) {
        this.target = target;
        // A view that can't be found or has another type makes the lookup throw, with the quoted
        // description in the message.
        target.videoTextureView = Utils.findRequiredViewAsType(source, R.id.z0, "field 'videoTextureView'", VideoTextureView.class);
        target.indicator = Utils.findRequiredView(source, R.id.video_crop_indicator, "field 'indicator'");
        target.playIcon = Utils.findRequiredViewAsType(source, R.id.play_icon, "field 'playIcon'", ImageView.class);
        target.rangeSeekBarView = Utils.findRequiredViewAsType(source, R.id.video_crop_range, "field 'rangeSeekBarView'", RangeSeekBarView.class);
        target.reset = Utils.findRequiredViewAsType(source, R.id.Z, "field 'reset'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.video_crop_time, "field 'time'", TextView.class);
        target.thumbnailView = Utils.findRequiredViewAsType(source, R.id.video_crop_thumbnails, "field 'thumbnailView'", RecyclerView.class);
        // Two of the four views are found only for their click and are not stored on the activity.
        clicks = new View[]{target.videoTextureView, Utils.findRequiredView(source, R.id.d, "method 'onViewClicked'"),
                target.reset, Utils.findRequiredView(source, R.id.j, "method 'onViewClicked'")};
        for (View view : clicks) {
            // DebouncingOnClickListener drops a click that comes right after another, before the
            // main thread re-enables clicks.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoCropActivity target = this.target;
        if (target == null) {
            // A second unbind is an error.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.videoTextureView = null;
        target.indicator = null;
        target.playIcon = null;
        target.rangeSeekBarView = null;
        target.reset = null;
        target.time = null;
        target.thumbnailView = null;
        // Removing the listeners drops their references to the activity.
        for (View view : clicks) {
            view.setOnClickListener(null);
        }
        clicks = null;
    }
}
