/*
 * Binds ImagePreviewActivity's ivPreview, llBottom and rightText to the views with ids x, z and
 * d0. It also routes clicks on d0 and r to the activity's onClickEvent through
 * DebouncingOnClickListener. The one-argument constructor binds against the window's decor view.
 * rightTextView and cropView keep the clicked views so unbind can detach their listeners after
 * clearing the fields.
 */
package com.bx.album.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.album.R;
import com.bx.soraka.trace.core.AppMethodBeat;

public class ImagePreviewActivity_ViewBinding implements Unbinder {
  public ImagePreviewActivity target;

  public View rightTextView;

  public View cropView;

  @UiThread
  public ImagePreviewActivity_ViewBinding(ImagePreviewActivity target) {
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(8057);
    AppMethodBeat.o(8057);
  }

  @UiThread
  public ImagePreviewActivity_ViewBinding(final ImagePreviewActivity target, View source) {
    AppMethodBeat.i(8058);
    this.target = target;

    View view;
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.x, "field 'ivPreview'", ImageView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.z, "field 'llBottom'", LinearLayout.class);
    // d0 is both a bound field and a click source. It is looked up once, cast for rightText, and
    // then given the listener.
    view = Utils.findRequiredView(source, R.id.d0, "field 'rightText' and method 'onClickEvent'");
    target.rightText = Utils.castView(view, R.id.d0, "field 'rightText'", TextView.class);
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        AppMethodBeat.i(8055);
        target.onClickEvent(clicked);
        AppMethodBeat.o(8055);
      }
    });
    // r only receives a click listener and has no field in the activity.
    view = Utils.findRequiredView(source, R.id.r, "method 'onClickEvent'");
    cropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        AppMethodBeat.i(8056);
        target.onClickEvent(clicked);
        AppMethodBeat.o(8056);
      }
    });
    AppMethodBeat.o(8058);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(8059);
    ImagePreviewActivity target = this.target;
    // target is nulled below, so a second unbind throws here before touching the views.
    if (target == null) {
      IllegalStateException e = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(8059);
      throw e;
    }
    this.target = null;
    
    target.ivPreview = null;
    target.llBottom = null;
    target.rightText = null;

    rightTextView.setOnClickListener(null);
    rightTextView = null;
    cropView.setOnClickListener(null);
    cropView = null;
    AppMethodBeat.o(8059);
  }
}
