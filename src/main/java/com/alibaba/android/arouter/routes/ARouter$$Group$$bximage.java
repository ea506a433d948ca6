/*
 * Loads the "bximage" group's one route, which maps "/bximage/preview" to NewImageGalleryActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bx.album.ui.preview.NewImageGalleryActivity;

import java.util.Map;

/**
 * Route group "bximage": the gallery.
 */
public class ARouter$$Group$$bximage implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // No extras are typed, so a null params map is stored; priority -1 and extras
    // Integer.MIN_VALUE are the @Route defaults.
    atlas.put("/bximage/preview", RouteMeta.build(RouteType.ACTIVITY, NewImageGalleryActivity.class, "/bximage/preview", "bximage", null, -1, Integer.MIN_VALUE));
  }
}
