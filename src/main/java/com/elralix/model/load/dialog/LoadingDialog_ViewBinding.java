/*
 * Binds LoadingDialog's ivLoading to the view with id contentView inside the source view, and
 * clears it again on unbind; the binding keeps a reference to its target until unbind runs.
 */
package com.elralix.model.load.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.model.R;

public class LoadingDialog_ViewBinding implements Unbinder {
  public LoadingDialog target;

  @UiThread
  public LoadingDialog_ViewBinding(LoadingDialog target, View source) {
    AppMethodBeat.i(37359);
    this.target = target;

    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'ivLoading'", ImageView.class);
    AppMethodBeat.o(37359);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppMethodBeat.i(37360);
    LoadingDialog target = this.target;
    // A second unbind finds target null and throws IllegalStateException, after the matching
    // AppMethodBeat.o call.
    if (target == null) {
      IllegalStateException e = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(37360);
      throw e;
    }
    this.target = null;

    target.ivLoading = null;
    AppMethodBeat.o(37360);
  }
}
