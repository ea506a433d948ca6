/*
 * Finds the pager and complete button of CropPreViewImageActivity in a view tree, assigns them,
 * and nulls them again on unbind; the one-argument constructor binds against the window's decor
 * view.
 */
package com.velvatra.android.luxalbum.ui.croppreview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;

public class CropPreViewImageActivity_ViewBinding implements Unbinder {
  private CropPreViewImageActivity target;

  @UiThread
  public CropPreViewImageActivity_ViewBinding(CropPreViewImageActivity target) {
    this(target, target.getWindow().getDecorView());
    AppMethodBeat.i(4020);
    AppMethodBeat.o(4020);
  }

  @UiThread
  public CropPreViewImageActivity_ViewBinding(CropPreViewImageActivity target, View source) {
    AppMethodBeat.i(4022);
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field if the id is absent or the view
    // has another type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager2.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    AppMethodBeat.o(4022);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(4025);
    CropPreViewImageActivity target = this.target;
    // A repeated unbind throws because the first call already cleared target; the o call runs
    // before the throw so it still pairs with the i call.
    if (target == null) {
      IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(4025);
      throw illegalStateException;
    }
    this.target = null;

    target.viewPager = null;
    target.tvComplete = null;
    AppMethodBeat.o(4025);
  }
}
