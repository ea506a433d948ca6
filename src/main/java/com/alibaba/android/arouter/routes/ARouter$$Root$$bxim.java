package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The IM module's route groups ("message" holds the message-data provider at /message/DBData).
 */
public class ARouter$$Root$$bxim implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("im", ARouter$$Group$$im.class);
    routes.put("message", ARouter$$Group$$message.class);
    routes.put("service", ARouter$$Group$$service.class);
  }
}
