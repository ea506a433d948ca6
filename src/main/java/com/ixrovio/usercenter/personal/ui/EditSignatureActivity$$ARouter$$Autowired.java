/*
 * Fills EditSignatureActivity.signText from the "signText" extra of the launching intent when the
 * activity calls ARouter's inject.
 */
package com.ixrovio.usercenter.personal.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class EditSignatureActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    if (PatchDispatcher.dispatch(new Object[]{target}, this, false, 728, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(47970);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EditSignatureActivity substitute = (EditSignatureActivity)target;
    // With no extras bundle, or no "signText" key in it, the field keeps its current value, which
    // is null unless it was set earlier.
    substitute.signText = substitute.getIntent().getExtras() == null ? substitute.signText : substitute.getIntent().getExtras().getString("signText", substitute.signText);
    AppMethodBeat.o(47970);
  }
}
