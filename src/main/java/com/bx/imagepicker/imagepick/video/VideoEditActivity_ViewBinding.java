/*
 * Connects VideoEditActivity to its layout. Each view field is found by id and cast to its type,
 * and the video, delete and crop views get debounced click listeners that call the activity's
 * handlers. unbind clears every field and listener once, and a second call throws. The
 * AppMethodBeat i and o pairs bracket each method.
 */
package com.bx.imagepicker.imagepick.video;

import android.slkmedia.mediaplayer.VideoTextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.bxui.widget.BxProgressView;
import com.bx.imagepicker.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.widget.toolbar.LuxToolbar;

public class VideoEditActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  public VideoEditActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  public View videoTextureClickView;

  public View deleteClickView;

  public View cropClickView;

  @UiThread
  public VideoEditActivity_ViewBinding(VideoEditActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(16744);
    AppMethodBeat.o(16744);
  }

  @UiThread
  public VideoEditActivity_ViewBinding(final VideoEditActivity target, View source) {
    AppMethodBeat.i(16746);
    this.target = target;

    // Fails if the view is absent or of another type, so the layout must contain every bound id.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LuxToolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.video_texture_view, "field 'videoTextureView', method 'onViewClicked', and method 'onViewClicked'");
    target.videoTextureView = Utils.castView(view, R.id.video_texture_view, "field 'videoTextureView'", VideoTextureView.class);
    videoTextureClickView = view;
    // Debounced, so rapid repeated taps are dropped; both handlers run, the no-argument one first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(16655);
        target.onViewClicked();
        target.onViewClicked(p0);
        AppMethodBeat.o(16655);
      }
    });
    target.playIcon = Utils.findRequiredViewAsType(source, R.id.play_icon, "field 'playIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onViewClicked'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", TextView.class);
    deleteClickView = view;
    // Delete calls only the handler that takes a View.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(16684);
        target.onViewClicked(p0);
        AppMethodBeat.o(16684);
      }
    });
    view = Utils.findRequiredView(source, R.id.crop, "field 'crop', method 'onViewClicked', and method 'onViewClicked'");
    target.crop = Utils.castView(view, R.id.crop, "field 'crop'", TextView.class);
    cropClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(16708);
        target.onViewClicked();
        target.onViewClicked(p0);
        AppMethodBeat.o(16708);
      }
    });
    target.loadingMasker = Utils.findRequiredViewAsType(source, R.id.loading_masker, "field 'loadingMasker'", RelativeLayout.class);
    target.bxProgress = Utils.findRequiredViewAsType(source, R.id.bx_progress, "field 'bxProgress'", BxProgressView.class);
    AppMethodBeat.o(16746);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(16749);
    VideoEditActivity target = this.target;
    if (target == null) {
      // The exit marker is recorded before throwing, so the i and o pair stays balanced.
      IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(16749);
      throw exception;
    }
    this.target = null;

    target.toolbar = null;
    target.videoTextureView = null;
    target.playIcon = null;
    target.delete = null;
    target.crop = null;
    target.loadingMasker = null;
    target.bxProgress = null;

    // Detaches listeners so the views no longer call into the released activity.
    videoTextureClickView.setOnClickListener(null);
    videoTextureClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
    cropClickView.setOnClickListener(null);
    cropClickView = null;
    AppMethodBeat.o(16749);
  }
}
