/*
 * Binds the toolbar of FansListActivity from the given root view and clears it again in unbind.
 */
package com.ixrovio.usercenter.personal.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.lux.widget.lux.XxqLuxToolbar;
import com.ixrovio.usercenter.R;
import com.velvatra.avenger.base.PatchDispatcher;

public class FansListActivity_ViewBinding implements Unbinder {
  private FansListActivity target;

  public FansListActivity_ViewBinding(FansListActivity target, View source) {
    AppMethodBeat.i(48006);
    this.target = target;
    // The lookup fails when the view is missing or has another type, so luxToolbar is non-null
    // after construction.
    target.luxToolbar = Utils.findRequiredViewAsType(source, R.id.commonToolbar, "field 'luxToolbar'", XxqLuxToolbar.class);
    AppMethodBeat.o(48006);
  }

  @Override
  public void unbind() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 734, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(48008);
    FansListActivity target = this.target;
    // Calling unbind a second time finds no target and throws.
    if (target == null) {
      IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(48008);
      throw illegalStateException;
    }
    // Dropping the target first makes the check above catch every later call.
    this.target = null;
    
    target.luxToolbar = null;
    AppMethodBeat.o(48008);
  }
}
