package com.bx.user.controler.edituserinfo.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the "birthday" launch extra into the activity's birthday field (what ARouter's compiler
 * makes for its @Autowired field).
 */
public class EditBirthdayActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    EditBirthdayActivity substitute = (EditBirthdayActivity)target;
    substitute.birthday = substitute.getIntent().getExtras() == null ? substitute.birthday : substitute.getIntent().getExtras().getString("birthday", substitute.birthday);
  }
}
