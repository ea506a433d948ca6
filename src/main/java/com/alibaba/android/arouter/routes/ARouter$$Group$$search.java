/*
 * Registers "/search/relatedUser" as an activity route for SearchRelatedUserActivity when ARouter
 * loads the "search" group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.selmebex.search.SearchRelatedUserActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route group "search" of the Universe app: the search's screens.
 */
public class ARouter$$Group$$search implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // "keyword" carries TypeKind ordinal 8 (String) and is the only declared extra.
    Map<String, Integer> params = new HashMap<>();
    params.put("keyword", 8);
    // The key and stored path keep the same camel case.
    atlas.put("/search/relatedUser", RouteMeta.build(RouteType.ACTIVITY, SearchRelatedUserActivity.class, "/search/relatedUser", "search", params, -1, Integer.MIN_VALUE));
  }
}
