/*
 * Binds VideoPlayActivity's views and click handlers, as its @BindView and @OnClick annotations
 * declare. The constructor looks up each required view by ID, casts it and stores it on the
 * activity. It wires back, play/pause, confirm and delete to cancel, playPause, confirm and
 * onClick through debounced listeners. The clickable views are kept here so unbind can detach
 * their listeners after clearing every bound field on the activity; unbind may run only once.
 */
package com.bx.album.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.album.R;
import com.bx.album.ui.YppVideoView;
import com.bx.soraka.trace.core.AppMethodBeat;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets this to null, which is how a second unbind is detected.
   */
  public VideoPlayActivity target;

  /**
   * Clickable views, held only so unbind can remove their listeners.
   */
  public View viewIvBack;

  public View viewIvPlayPause;

  public View viewTvConfirm;

  public View viewTvDelete;

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    // Binds against the window's decor view, so IDs anywhere in the activity layout are found.
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(8228);
    AppMethodBeat.o(8228);
  }

  @UiThread
  public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
    AppMethodBeat.i(8229);
    this.target = target;

    View view;
    // A lookup fails with an error when the view is missing or of another type; the description
    // string feeds that message.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.e0, "field 'videoView'", YppVideoView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.C, "field 'progressBar'", ProgressBar.class);
    // Views with a click handler are found first and cast separately, so the error text can name
    // both the field and the method.
    view = Utils.findRequiredView(source, R.id.q, "field 'ivBack' and method 'cancel'");
    target.ivBack = Utils.castView(view, R.id.q, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener drops further clicks that arrive before the main thread has moved on
    // from the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(8218);
        target.cancel();
        AppMethodBeat.o(8218);
      }
    });
    view = Utils.findRequiredView(source, R.id.v, "field 'ivPlayPause' and method 'playPause'");
    target.ivPlayPause = Utils.castView(view, R.id.v, "field 'ivPlayPause'", ImageView.class);
    viewIvPlayPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(8221);
        target.playPause();
        AppMethodBeat.o(8221);
      }
    });
    view = Utils.findRequiredView(source, R.id.P, "field 'tvConfirm' and method 'confirm'");
    target.tvConfirm = Utils.castView(view, R.id.P, "field 'tvConfirm'", TextView.class);
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(8223);
        target.confirm();
        AppMethodBeat.o(8223);
      }
    });
    target.tvVideoProgress = Utils.findRequiredViewAsType(source, R.id.W, "field 'tvVideoProgress'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.K, "field 'seekBar'", SeekBar.class);
    target.tvVideoDuration = Utils.findRequiredViewAsType(source, R.id.V, "field 'tvVideoDuration'", TextView.class);
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.H, "field 'rlToolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.X, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.X, "field 'tvDelete'", TextView.class);
    viewTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        AppMethodBeat.i(8225);
        target.onClick();
        AppMethodBeat.o(8225);
      }
    });
    AppMethodBeat.o(8229);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(8230);
    VideoPlayActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) {
      IllegalStateException localIllegalStateException = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(8230);
      throw localIllegalStateException;
    }
    this.target = null;

    // Clears every bound field, so the activity keeps no view references afterward.
    target.videoView = null;
    target.progressBar = null;
    target.ivBack = null;
    target.ivPlayPause = null;
    target.tvConfirm = null;
    target.tvVideoProgress = null;
    target.seekBar = null;
    target.tvVideoDuration = null;
    target.rlToolbar = null;
    target.tvDelete = null;

    // Detaching the listeners stops these views from calling into the unbound activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvPlayPause.setOnClickListener(null);
    viewIvPlayPause = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
    AppMethodBeat.o(8230);
  }
}
