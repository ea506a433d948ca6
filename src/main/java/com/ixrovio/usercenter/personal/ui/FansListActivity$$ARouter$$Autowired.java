/*
 * Fills FansListActivity.userId from the "uid" extra of the launching intent when the activity
 * calls ARouter's inject.
 */
package com.ixrovio.usercenter.personal.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class FansListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    if (PatchDispatcher.dispatch(new Object[]{target}, this, false, 732, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(47996);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FansListActivity substitute = (FansListActivity)target;
    // Without an extras bundle or a "uid" key, userId keeps its current value, and the activity
    // finishes if that value is empty.
    substitute.userId = substitute.getIntent().getExtras() == null ? substitute.userId : substitute.getIntent().getExtras().getString("uid", substitute.userId);
    AppMethodBeat.o(47996);
  }
}
