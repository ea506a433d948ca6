package com.bx.user.controler.edituserinfo.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the "profession" launch extra into the activity's initialProfession field (what ARouter's
 * compiler makes for its @Autowired field).
 */
public class EditProfessionActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    EditProfessionActivity substitute = (EditProfessionActivity)target;
    substitute.initialProfession = substitute.getIntent().getExtras() == null ? substitute.initialProfession : substitute.getIntent().getExtras().getString("profession", substitute.initialProfession);
  }
}
