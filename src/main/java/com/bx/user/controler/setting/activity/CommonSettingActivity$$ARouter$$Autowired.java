package com.bx.user.controler.setting.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the "pageKey" launch extra into the activity's pageKey field (the injector ARouter's
 * compiler makes for its @Autowired field).
 */
public class CommonSettingActivity$$ARouter$$Autowired implements ISyringe {

  @Override
  public void inject(Object target) {
    CommonSettingActivity substitute = (CommonSettingActivity)target;
    substitute.pageKey = substitute.getIntent().getExtras() == null ? substitute.pageKey : substitute.getIntent().getExtras().getString("pageKey", substitute.pageKey);
  }
}
