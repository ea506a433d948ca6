/*
 * Fills FollowUserListActivity.userId from the "uid" extra of the launching intent when the
 * activity calls ARouter's inject.
 */
package com.ixrovio.usercenter.personal.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class FollowUserListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    if (PatchDispatcher.dispatch(new Object[]{target}, this, false, 735, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(48009);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FollowUserListActivity substitute = (FollowUserListActivity)target;
    // Missing extras or a missing "uid" key leave userId unchanged, so the activity's empty check
    // then finishes it.
    substitute.userId = substitute.getIntent().getExtras() == null ? substitute.userId : substitute.getIntent().getExtras().getString("uid", substitute.userId);
    AppMethodBeat.o(48009);
  }
}
