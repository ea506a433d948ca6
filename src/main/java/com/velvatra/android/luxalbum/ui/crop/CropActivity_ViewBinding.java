/*
 * Looks up each view field of CropActivity in the given view tree, assigns it, and clears all of
 * them again on unbind; the one-argument constructor uses the activity window's decor view as that
 * tree.
 */
package com.velvatra.android.luxalbum.ui.crop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.crop.PhotoCropView;

public class CropActivity_ViewBinding implements Unbinder {
  private CropActivity target;

  @UiThread
  public CropActivity_ViewBinding(CropActivity target) {
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(3981);
    AppMethodBeat.o(3981);
  }

  @UiThread
  public CropActivity_ViewBinding(CropActivity target, View source) {
    AppMethodBeat.i(3982);
    this.target = target;

    // Butter Knife's required lookups throw an IllegalStateException naming the field when the id
    // is missing, and the typed ones also throw when the view has another type.
    target.photoCropView = Utils.findRequiredViewAsType(source, R.id.crop_photo_core_view, "field 'photoCropView'", PhotoCropView.class);
    target.viewRotate = Utils.findRequiredView(source, R.id.btn_rotate, "field 'viewRotate'");
    target.ivRotate = Utils.findRequiredViewAsType(source, R.id.iv_crop_rotate, "field 'ivRotate'", ImageView.class);
    target.ivCancel = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel'");
    target.ivConfirm = Utils.findRequiredView(source, R.id.iv_ok, "field 'ivConfirm'");
    target.tvReset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tvReset'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvTip'", TextView.class);
    target.placeview = Utils.findRequiredView(source, R.id.place_view, "field 'placeview'");
    AppMethodBeat.o(3982);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(3984);
    CropActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice; the o call
    // is made first, so it still pairs with the i call at the top.
    if (target == null) {
      IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(3984);
      throw illegalStateException;
    }
    // Dropping the target before nulling its fields makes any later unbind call fail fast.
    this.target = null;

    target.photoCropView = null;
    target.viewRotate = null;
    target.ivRotate = null;
    target.ivCancel = null;
    target.ivConfirm = null;
    target.tvReset = null;
    target.tvTip = null;
    target.placeview = null;
    AppMethodBeat.o(3984);
  }
}
