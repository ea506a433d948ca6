package com.bx.user.controler.qrcode;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the "url" and "fromPage" launch extras into the activity's fields (what ARouter's compiler
 * makes for its @Autowired fields).
 */
public class MyQRCodeActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    MyQRCodeActivity substitute = (MyQRCodeActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("url") == null ? substitute.url : substitute.getIntent().getStringExtra("url");
    substitute.fromPage = substitute.getIntent().getIntExtra("fromPage", substitute.fromPage);
  }
}
