/*
 * Sets the target activity's requestItem from the "requestData" extra of its intent.
 */
package com.velvatra.debug.menu.request;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Fills RequestViewerActivity's @Autowired fields from its intent.
 */
public class RequestViewerActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    RequestViewerActivity substitute = (RequestViewerActivity) target;
    // A missing extra gives null, and a Serializable extra of another type makes the cast throw.
    substitute.requestItem = (RequestItem) substitute.getIntent().getSerializableExtra("requestData");
  }
}
