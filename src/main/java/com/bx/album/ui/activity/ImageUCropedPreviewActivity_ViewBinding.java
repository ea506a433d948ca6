/*
 * Connects ImageUCropedPreviewActivity's views by id. It fills ivPreview and rightText on the
 * target and gives the done text and the back button click listeners that both forward to
 * onClickEvent. unbind reverses this by clearing the target fields and the listeners, and may run
 * only once per binding. Each method passes the same number to AppMethodBeat.i on entry and to
 * AppMethodBeat.o on every exit.
 */
package com.bx.album.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.album.R;
import com.bx.soraka.trace.core.AppMethodBeat;

public class ImageUCropedPreviewActivity_ViewBinding implements Unbinder {
  public ImageUCropedPreviewActivity target;

  public View rightTextView;

  public View backButton;

  @UiThread
  public ImageUCropedPreviewActivity_ViewBinding(ImageUCropedPreviewActivity target) {
    // The window's decor view is used as the root to search, so the activity's content must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(8092);
    AppMethodBeat.o(8092);
  }

  @UiThread
  public ImageUCropedPreviewActivity_ViewBinding(final ImageUCropedPreviewActivity target,
      View source) {
    AppMethodBeat.i(8093);
    this.target = target;

    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.title_right_text, "field 'rightText' and method 'onClickEvent'");
    target.rightText = Utils.castView(view, R.id.title_right_text, "field 'rightText'", TextView.class);
    // The view is kept so unbind can remove its listener later.
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(8089);
        // Both listeners call the same onClickEvent, which tells the two views apart by their id.
        target.onClickEvent(p0);
        AppMethodBeat.o(8089);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClickEvent'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        AppMethodBeat.i(8091);
        target.onClickEvent(p0);
        AppMethodBeat.o(8091);
      }
    });
    AppMethodBeat.o(8093);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(8094);
    ImageUCropedPreviewActivity target = this.target;
    // A second unbind finds target already null and throws, after still calling AppMethodBeat.o
    // with the same number.
    if (target == null) {
        IllegalStateException localIllegalStateException = new IllegalStateException("Bindings already cleared.");
        AppMethodBeat.o(8094);
        throw localIllegalStateException;
    }
    this.target = null;

    // Clearing the fields and listeners drops the references this binding created between the
    // activity and its views.
    target.ivPreview = null;
    target.rightText = null;

    rightTextView.setOnClickListener(null);
    rightTextView = null;
    backButton.setOnClickListener(null);
    backButton = null;

    AppMethodBeat.o(8094);
  }
}
