/*
 * Adds the two "doricdownload" activity routes to the atlas when ARouter loads that group. Neither
 * declares typed extras, so both store a null params map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.android.doricdownload.view.jsbrowse.BriralioJsBrowseActivity;
import com.velvatra.android.doricdownload.view.jsbrowse.BriralioJsEditActivity;

import java.util.Map;

/**
 * The Doric downloader's script screens.
 */
public class ARouter$$Group$$doricdownload implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Key and stored path match exactly here, camel case included, so a lookup must spell
    // "briralioJsBrowse" the same way.
    atlas.put("/doricdownload/briralioJsBrowse", RouteMeta.build(RouteType.ACTIVITY, BriralioJsBrowseActivity.class, "/doricdownload/briralioJsBrowse", "doricdownload", null, -1, Integer.MIN_VALUE));
    // Same shape as the browse route; only the path and destination class differ.
    atlas.put("/doricdownload/briralioJsEdit", RouteMeta.build(RouteType.ACTIVITY, BriralioJsEditActivity.class, "/doricdownload/briralioJsEdit", "doricdownload", null, -1, Integer.MIN_VALUE));
  }
}
