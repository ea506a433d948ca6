/*
 * Maps seven service interface names to their provider routes, so ARouter can answer a lookup by
 * interface class. Each group named here, from environment to basecontainer, is also a key in the
 * bxapp root index, so the same services load by path as well. The universe provider index puts
 * four of these keys too; in one shared map, whichever loadInto runs later wins.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.bx.container.application.ShareServiceImpl;
import com.bx.container.route.DegradeServiceImpl;
import com.bx.container.route.PathReplaceServiceImpl;
import com.bx.container.route.PretreatmentServiceImpl;
import com.bx.container.update.UpdateServiceImp;
import com.bx.login.account.BXAccountService;
import com.gudu.service.GuduEnvironmentService;

import java.util.Map;

/**
 * Providers of the BX app shell, by the interface callers look them up with.
 */
public class ARouter$$Providers$$bxapp implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.velvatra.environment.IEnvironmentService", RouteMeta.build(RouteType.PROVIDER, GuduEnvironmentService.class, "/environment/service", "environment", null, -1, Integer.MIN_VALUE));
    providers.put("com.velvatra.accountservice.IAccountService", RouteMeta.build(RouteType.PROVIDER, BXAccountService.class, "/account/service", "account", null, -1, Integer.MIN_VALUE));
    // DegradeService is ARouter's hook for a route that cannot be found. Its path sits in the mvp
    // group, not in a group named after the service.
    providers.put("com.alibaba.android.arouter.facade.service.DegradeService", RouteMeta.build(RouteType.PROVIDER, DegradeServiceImpl.class, "/mvp/degrade", "mvp", null, -1, Integer.MIN_VALUE));
    providers.put("com.alibaba.android.arouter.facade.service.PathReplaceService", RouteMeta.build(RouteType.PROVIDER, PathReplaceServiceImpl.class, "/erb/pathreplace", "erb", null, -1, Integer.MIN_VALUE));
    // ARouter consults PretreatmentService before a navigation, and it can stop that navigation.
    providers.put("com.alibaba.android.arouter.facade.service.PretreatmentService", RouteMeta.build(RouteType.PROVIDER, PretreatmentServiceImpl.class, "/erbian/pretreatment", "erbian", null, -1, Integer.MIN_VALUE));
    providers.put("com.bx.basecontainer.service.IUpdateService", RouteMeta.build(RouteType.PROVIDER, UpdateServiceImp.class, "/main/updateservice", "main", null, -1, Integer.MIN_VALUE));
    providers.put("com.velvatra.share.share.callback.IShareService", RouteMeta.build(RouteType.PROVIDER, ShareServiceImpl.class, "/basecontainer/bxshare", "basecontainer", null, -1, Integer.MIN_VALUE));
  }
}
