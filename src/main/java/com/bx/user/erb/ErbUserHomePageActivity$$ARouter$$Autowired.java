package com.bx.user.erb;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the "uid" launch extra into the activity's uid field (what ARouter's compiler makes for
 * its @Autowired field).
 */
public class ErbUserHomePageActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    ErbUserHomePageActivity substitute = (ErbUserHomePageActivity)target;
    substitute.uid = substitute.getIntent().getExtras() == null ? substitute.uid : substitute.getIntent().getExtras().getString("uid", substitute.uid);
  }
}
