/*
 * Maps four IM-related interface names to provider routes for lookup by interface class. Their
 * groups, im, message and service, are exactly the three groups the bxim root index lists, so each
 * service is also reachable by its path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.bx.im.gift.normal.GiftRewardProvider;
import com.bx.im.impl.IMUserSettingServiceImpl;
import com.bx.im.init.BxIMConfigService;
import com.bx.im.share.IMShareTypeImpl;

import java.util.Map;

/**
 * Providers of the IM module, by the interface callers look them up with.
 */
public class ARouter$$Providers$$bxim implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.bx.baseim.configservice.IIMConfigService", RouteMeta.build(RouteType.PROVIDER, BxIMConfigService.class, "/im/configService", "im", null, -1, Integer.MIN_VALUE));
    // The share-type provider lives under the message group, as does the gift reward provider
    // below, even though its interface comes from another package.
    providers.put("com.bx.basecontainer.service.IShareTypeService", RouteMeta.build(RouteType.PROVIDER, IMShareTypeImpl.class, "/message/convertShareModel", "message", null, -1, Integer.MIN_VALUE));
    providers.put("com.bx.baseim.iprovider.IGiftRewardProvider", RouteMeta.build(RouteType.PROVIDER, GiftRewardProvider.class, "/message/giftReward", "message", null, -1, Integer.MIN_VALUE));
    providers.put("com.bx.baseim.util.IIMUserSettingService", RouteMeta.build(RouteType.PROVIDER, IMUserSettingServiceImpl.class, "/service/userSetting", "service", null, -1, Integer.MIN_VALUE));
  }
}
