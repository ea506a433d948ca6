/*
 * Fills the route map with three briralio routes: two activities and one dialog fragment. Each
 * carries a table of parameter names and type codes that ARouter uses when injecting extras into
 * the target.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.briralio.common.YPPBriralioContainerActivity;
import com.velvatra.briralio.common.YPPBriralioContainerDialogFragment;
import com.velvatra.briralio.common.YPPBriralioDevActivity;

import java.util.Map;

public class ARouter$$Group$$briralio implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each value in a parameter table is an ordinal of ARouter's TypeKind, so 3 marks an int field
    // such as inputMode and 8 marks a String field such as pageId. A null table would mean no
    // declared parameters.
    atlas.put("/briralio/container", RouteMeta.build(RouteType.ACTIVITY, YPPBriralioContainerActivity.class, "/briralio/container", "briralio", new java.util.HashMap<String, Integer>(){{put("enableImmersive", 3); put("inputMode", 3); put("extra", 8); put("alias", 8); put("source", 8); put("hideNavBar", 3); put("yppHideNavBar", 3); put("pageId", 8); put("containerBackgroundColor", 8); put("bundle", 8); put("disableBack", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/briralio/container/dialog", RouteMeta.build(RouteType.FRAGMENT, YPPBriralioContainerDialogFragment.class, "/briralio/container/dialog", "briralio", new java.util.HashMap<String, Integer>(){{put("extra", 8); put("alias", 8); put("source", 8); put("bundle", 8); }}, -1, Integer.MIN_VALUE));
    // Repeats the container activity's eleven-entry parameter table as a separate map instance, so
    // changing one route's table does not change the other's.
    atlas.put("/briralio/dev", RouteMeta.build(RouteType.ACTIVITY, YPPBriralioDevActivity.class, "/briralio/dev", "briralio", new java.util.HashMap<String, Integer>(){{put("enableImmersive", 3); put("inputMode", 3); put("extra", 8); put("alias", 8); put("source", 8); put("hideNavBar", 3); put("yppHideNavBar", 3); put("pageId", 8); put("containerBackgroundColor", 8); put("bundle", 8); put("disableBack", 3); }}, -1, Integer.MIN_VALUE));
  }
}
