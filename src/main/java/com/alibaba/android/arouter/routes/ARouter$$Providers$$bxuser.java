package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.bx.basetimeline.timelineadapter.TimeLineAdapterServiceImpl;

import java.util.Map;

/**
 * The providers of the BX user screens (the index ARouter's compiler makes for the module).
 */
public class ARouter$$Providers$$bxuser implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.bx.basetimeline.timelineadapter.ITimeLineAdapterService", RouteMeta.build(RouteType.PROVIDER, TimeLineAdapterServiceImpl.class, "/timeline/adapterService", "timeline", null, -1, -2147483648));
  }
}
