/*
 * Binds VisitorListActivity's toolbar field to the commonToolbar view under a given root and
 * clears it again on unbind. The held target is the only state, and a second unbind is rejected.
 */
package com.ixrovio.usercenter.personal.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class VisitorListActivity_ViewBinding implements Unbinder {
  private VisitorListActivity target;

  public VisitorListActivity_ViewBinding(VisitorListActivity target, View source) {
    AppMethodBeat.i(47585);
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.luxToolbar = Utils.findRequiredViewAsType(source, R.id.commonToolbar, "field 'luxToolbar'", XxqLuxToolbar.class);
    AppMethodBeat.o(47585);
  }

  @Override
  public void unbind() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 688, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(47588);
    VisitorListActivity target = this.target;
        // A second unbind finds target null and throws. The exit trace mark is written before the
        // throw so the marks stay paired.
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(47588);
            throw exception;
        }
    // The target is dropped before the field is cleared, so any later unbind fails fast.
    this.target = null;

    target.luxToolbar = null;
    AppMethodBeat.o(47588);

  }
}
