/*
 * Copies the int extras tabId, giftNum and giftId from the launching Intent into the matching
 * public fields of a GiftRouterActivity. The activity calls ARouter's inject on itself before
 * reading those fields.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class GiftRouterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // When the patch dispatcher reports the call as handled, no field is injected and the activity
    // keeps its field values.
    if (PatchDispatcher.dispatch(new Object[]{target}, this, false, 2575, 0).isSupported) {
      return;
    }
    AppMethodBeat.i(5384);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GiftRouterActivity substitute = (GiftRouterActivity)target;
    // The current field value is the fallback, so a missing extra leaves the field at its Java
    // default of 0.
    substitute.tabId = substitute.getIntent().getIntExtra("tabId", substitute.tabId);
    substitute.giftNum = substitute.getIntent().getIntExtra("giftNum", substitute.giftNum);
    substitute.giftId = substitute.getIntent().getIntExtra("giftId", substitute.giftId);
    AppMethodBeat.o(5384);
  }
}
