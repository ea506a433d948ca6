/*
 * Registers the track reporter under its interface name for lookup by class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.elralix.volcengine.VolcEngineTrackReporterImp;

import java.util.Map;

/**
 * Providers of the volcengine module, by the interface callers look them up with.
 */
public class ARouter$$Providers$$volcengine implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The path and group spell volengine, without the c found in the key's package. The volengine
    // group table holds the matching route with the same class.
    providers.put("com.velvatra.analytic.volcengine.IVolcEngineTrackReporter", RouteMeta.build(RouteType.PROVIDER, VolcEngineTrackReporterImp.class, "/volengine/track", "volengine", null, -1, Integer.MIN_VALUE));
  }
}
