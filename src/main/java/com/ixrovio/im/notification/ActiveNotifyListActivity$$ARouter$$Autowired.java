/*
 * Injects the notifyTitle value from the activity's launch intent extras into the activity when
 * the router calls inject, unless a patch handles the call first.
 */
package com.ixrovio.im.notification;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class ActiveNotifyListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {

    if (PatchDispatcher.dispatch(new Object[]{target}, this, false, 1366, 0).isSupported) {
        return;
    }
    AppMethodBeat.i(40963);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be an ActiveNotifyListActivity, or this cast throws.
    ActiveNotifyListActivity substitute = (ActiveNotifyListActivity)target;
    // With no extras or no notifyTitle key, the field keeps whatever value it already had.
    substitute.notifyTitle = substitute.getIntent().getExtras() == null ? substitute.notifyTitle : substitute.getIntent().getExtras().getString("notifyTitle", substitute.notifyTitle);
    AppMethodBeat.o(40963);
  }

}
