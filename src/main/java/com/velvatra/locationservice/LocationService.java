/*
 * Static entry point that resolves the ILocationService implementation through ARouter by
 * interface type; each getService call performs the lookup again rather than caching a result.
 */
package com.velvatra.locationservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 对外暴露定位服务
 */

public class LocationService {
	/**
	 * 获取定位服务
	 */
	public static ILocationService getService() {
		AppMethodBeat.i(6134);
		ILocationService iLocationService = (ILocationService) ARouter.getInstance().navigation
				(ILocationService.class);
		AppMethodBeat.o(6134);
		return iLocationService;
	}

}
