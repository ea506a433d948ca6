/*
 * Registers the "upload" group's single activity route, mapping "/upload/demo" to
 * UploadDemoActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvatra.fileupload.UploadDemoActivity;

import java.util.Map;

/**
 * Route group "upload": the file upload demo screen.
 */
public class ARouter$$Group$$upload implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // No extras are typed; priority -1 and extras Integer.MIN_VALUE are the @Route defaults.
    atlas.put("/upload/demo", RouteMeta.build(RouteType.ACTIVITY, UploadDemoActivity.class, "/upload/demo", "upload", null, -1, Integer.MIN_VALUE));
  }
}
