/*
 * ARouter injector for AuthorizedLoginActivity: inject copies the "appCode" string extra into the
 * activity's appCode field, and keeps the current value when there are no extras or the key is
 * missing.
 */
package com.bx.login.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class AuthorizedLoginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    AppMethodBeat.i(33552);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be an AuthorizedLoginActivity, or this cast throws.
    AuthorizedLoginActivity substitute = (AuthorizedLoginActivity)target;
    substitute.appCode = substitute.getIntent().getExtras() == null ? substitute.appCode : substitute.getIntent().getExtras().getString("appCode", substitute.appCode);
    AppMethodBeat.o(33552);
  }
}
