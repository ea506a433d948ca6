/*
 * Copies the "uid" string extra from the launching intent into UserDetailAlbumV2Activity.uid when
 * ARouter injects that activity.
 */
package com.bx.user.controler.userdetail.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class UserDetailAlbumV2Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    AppMethodBeat.i(8539);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserDetailAlbumV2Activity substitute = (UserDetailAlbumV2Activity)target;
    // If the intent has no extras bundle, or the bundle has no "uid" key, the field keeps the
    // value it already held.
    substitute.uid = substitute.getIntent().getExtras() == null ? substitute.uid : substitute.getIntent().getExtras().getString("uid", substitute.uid);
    AppMethodBeat.o(8539);
  }
}
