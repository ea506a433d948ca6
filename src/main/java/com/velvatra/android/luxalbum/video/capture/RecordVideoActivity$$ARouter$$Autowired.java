/*
 * ARouter injector for RecordVideoActivity, run when the activity calls ARouter inject with itself
 * as the target.
 */
package com.velvatra.android.luxalbum.video.capture;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * Target: com.velvatra.android.luxalbum.video.capture.RecordVideoActivity
 */
public class RecordVideoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object rawTarget) {
    AppMethodBeat.i(6222);
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RecordVideoActivity substitute = (RecordVideoActivity)rawTarget;
    // Reads the boolean isFromPublish extra of the launching intent into fromPublish; when the
    // extra is absent, the field's current value is kept as the default.
    substitute.fromPublish = substitute.getIntent().getBooleanExtra("isFromPublish", substitute.fromPublish);
    AppMethodBeat.o(6222);
  }
}
