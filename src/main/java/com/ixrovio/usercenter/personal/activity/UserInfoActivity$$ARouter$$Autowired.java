/*
 * Sets UserInfoActivity's userId from the launch intent's "uid" extra when ARouter injection runs
 * on that activity.
 */
package com.ixrovio.usercenter.personal.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class UserInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // When PatchDispatcher reports the call as supported, no field is set.
    if (PatchDispatcher.dispatch(new Object[]{target}, this, false, 685, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(47561);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserInfoActivity substitute = (UserInfoActivity)target;
    // Without extras or a "uid" key, userId is left as it was, so a fresh activity keeps null and
    // fails its own check.
    substitute.userId = substitute.getIntent().getExtras() == null ? substitute.userId : substitute.getIntent().getExtras().getString("uid", substitute.userId);
    AppMethodBeat.o(47561);
  }
}
