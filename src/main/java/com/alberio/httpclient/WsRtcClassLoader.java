/*
 * Returns the class loader that loaded this class as a plain Object and throws a RuntimeException
 * rather than returning null when that loader is absent.
 */
package com.alberio.httpclient;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * <p>ClassLoader工具类</p>
 */
class WsRtcClassLoader {

	/**
	 * 获取ClassLoader
	 *
	 * @return 返回获取到的ClassLoader
	 */
	static Object getClassLoader() {
		AppMethodBeat.i(15734);
		ClassLoader loader = WsRtcClassLoader.class.getClassLoader();
		if (loader == null) {
			RuntimeException exception = new RuntimeException("Failed to get WebRTC class loader.");
			AppMethodBeat.o(15734);
			throw exception;
		}
		AppMethodBeat.o(15734);
		return loader;
	}


}
