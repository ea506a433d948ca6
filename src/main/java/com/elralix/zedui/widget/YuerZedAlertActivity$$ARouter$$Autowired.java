/*
 * Fills the autowired fields of YuerZedAlertActivity from its launching intent as ARouter's
 * injector. inject casts the target, then reads the int extra "tip" and the string extras "msg",
 * "leftBtnMsg", "leftBtnScheme", "rightBtnMsg" and "rightBtnScheme". Each read passes the field's
 * current value as the fallback, so absent keys keep the defaults declared on the activity.
 */
package com.elralix.zedui.widget;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class YuerZedAlertActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    AppMethodBeat.i(19773);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    YuerZedAlertActivity substitute = (YuerZedAlertActivity)target;
    // getIntExtra copes with an intent that has no extras. The string reads below check for a null
    // extras bundle explicitly and keep the current value in that case.
    substitute.tipType = substitute.getIntent().getIntExtra("tip", substitute.tipType);

    substitute.message = substitute.getIntent().getExtras() == null ? substitute.message : substitute.getIntent().getExtras().getString("msg", substitute.message);

    substitute.leftButtonText = substitute.getIntent().getExtras() == null ? substitute.leftButtonText : substitute.getIntent().getExtras().getString("leftBtnMsg", substitute.leftButtonText);

    substitute.leftButtonScheme = substitute.getIntent().getExtras() == null ? substitute.leftButtonScheme : substitute.getIntent().getExtras().getString("leftBtnScheme", substitute.leftButtonScheme);

    substitute.rightButtonText = substitute.getIntent().getExtras() == null ? substitute.rightButtonText : substitute.getIntent().getExtras().getString("rightBtnMsg", substitute.rightButtonText);

    substitute.rightButtonScheme = substitute.getIntent().getExtras() == null ? substitute.rightButtonScheme : substitute.getIntent().getExtras().getString("rightBtnScheme", substitute.rightButtonScheme);

    AppMethodBeat.o(19773);
  }
}
