/*
 * Binds OfficialNoticeActivity's header view after the base binding has run, and clears the field
 * again on unbind.
 */
package com.ixrovio.im.notification;

import android.view.View;

import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.R;
import com.ixrovio.im.view.NotifyHeaderView;
import com.velvatra.avenger.base.PatchDispatcher;

public class OfficialNoticeActivity_ViewBinding extends BaseReverseNotifyActivity_ViewBinding {
  private OfficialNoticeActivity activity;

  public OfficialNoticeActivity_ViewBinding(OfficialNoticeActivity activity, View source) {
    super(activity, source);
    AppMethodBeat.i(41233);

    this.activity = activity;

    // Butterknife's findRequiredViewAsType throws IllegalStateException if the layout lacks this
    // id or the view is not a NotifyHeaderView.
    activity.notifyHeaderView = Utils.findRequiredViewAsType(source, R.id.notifyHeaderView, "field 'notifyHeaderView'", NotifyHeaderView.class);
    AppMethodBeat.o(41233);
  }

  @Override
  public void unbind() {
    if (PatchDispatcher.dispatch(new Object[0], this, false, 1392, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(41236);
    OfficialNoticeActivity target = activity;
    // activity is set to null on the first unbind, so a second unbind throws. The field is cleared
    // before the base binding is released.
    if (target == null) {
      IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
      AppMethodBeat.o(41236);
      throw exception;
    }
    activity = null;

    target.notifyHeaderView = null;

    super.unbind();
    AppMethodBeat.o(41236);
  }
}
