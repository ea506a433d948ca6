/*
 * Copies the launch intent's extras into RecordVideoActivity's autowired fields when the activity
 * calls ARouter's inject.
 */
package com.bx.album.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

public class RecordVideoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    AppMethodBeat.i(8125);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RecordVideoActivity substitute = (RecordVideoActivity)target;
    // Reads the extra keyed isFromPublish; if it is absent, the field keeps its current value
    // rather than being set to false, whereas sourceType becomes null when its extra is absent.
    substitute.fromPublish = substitute.getIntent().getBooleanExtra("isFromPublish", substitute.fromPublish);
    substitute.sourceType = substitute.getIntent().getStringExtra("sourceType");
    AppMethodBeat.o(8125);
  }
}
