/*
 * Implements ARouter's ISyringe for SharePanelActivity. ARouter calls inject from the activity's
 * onCreate through ARouter.getInstance().inject. It fills the activity's shareModel field from the
 * intent's "shareModel" serializable extra, after looking up the SerializationService route.
 */
package com.velvatra.share.share;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.share.share.model.ShareModel;

public class SharePanelActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    AppMethodBeat.i(4512);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SharePanelActivity substitute = (SharePanelActivity)target;
    // getSerializableExtra gives null when the extra is absent, which makes onCreate finish at
    // once, and the cast throws ClassCastException if the extra holds another type.
    substitute.shareModel = (ShareModel)substitute.getIntent().getSerializableExtra("shareModel");
    AppMethodBeat.o(4512);
  }
}
