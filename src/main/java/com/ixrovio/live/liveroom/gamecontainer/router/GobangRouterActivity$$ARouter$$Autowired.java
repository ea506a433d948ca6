package com.ixrovio.live.liveroom.gamecontainer.router;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Fills GobangRouterActivity's liveRoomId from the extras of its launching intent, as ARouter's
 * processor would.
 */
public class GobangRouterActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    GobangRouterActivity substitute = (GobangRouterActivity) target;
    String liveRoomId = substitute.getIntent().getStringExtra("liveRoomId");
    if (liveRoomId != null) {
      substitute.liveRoomId = liveRoomId;
    }
  }
}
