package com.belvilio.gudu.erbian.home.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The route's extras for the voice list, as ARouter's annotation processor makes them (the tree held
 * none, so the list's code and background were never read).
 */
public class VoiceListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VoiceListActivity substitute = (VoiceListActivity)target;
    substitute.backgroundUrl = substitute.getIntent().getExtras() == null ? substitute.backgroundUrl : substitute.getIntent().getExtras().getString("backgroudUrl", substitute.backgroundUrl);
    substitute.code = substitute.getIntent().getExtras() == null ? substitute.code : substitute.getIntent().getExtras().getString("code", substitute.code);
  }
}
