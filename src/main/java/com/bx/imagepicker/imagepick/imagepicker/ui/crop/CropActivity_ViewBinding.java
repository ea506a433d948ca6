/*
 * Wires the crop screen's five views into CropActivity's fields and clears them again. The
 * one-argument constructor searches the window's decor view. Every lookup is required, so a
 * missing id or a view of another type fails while binding. unbind may run only once; a second
 * call throws IllegalStateException.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.crop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.imagepicker.R;
import com.bx.imagepicker.imagepick.crop.PhotoCropView;

public class CropActivity_ViewBinding implements Unbinder {
  public CropActivity target;

  @UiThread
  public CropActivity_ViewBinding(CropActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropActivity_ViewBinding(CropActivity target, View source) {
    this.target = target;

    target.photoCropView = Utils.findRequiredViewAsType(source, R.id.photo_crop_view, "field 'photoCropView'", PhotoCropView.class);
    target.ivRotate = Utils.findRequiredViewAsType(source, R.id.ivRotate, "field 'ivRotate'", ImageView.class);
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.ivCancel, "field 'ivCancel'", ImageView.class);
    target.ivConfirm = Utils.findRequiredViewAsType(source, R.id.ivConfirm, "field 'ivConfirm'", ImageView.class);
    target.tvReset = Utils.findRequiredViewAsType(source, R.id.tvReset, "field 'tvReset'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CropActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so any later unbind hits the
    // check above.
    this.target = null;

    target.photoCropView = null;
    target.ivRotate = null;
    target.ivCancel = null;
    target.ivConfirm = null;
    target.tvReset = null;
  }
}
