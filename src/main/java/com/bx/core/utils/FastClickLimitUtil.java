/*
 * Debounces clicks across the whole app: every caller shares one static timestamp, and the
 * synchronized methods keep its reads and writes in order across threads.
 */
package com.bx.core.utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.configservice.ConfigService;

public class FastClickLimitUtil {
    public static long lastClickTime = 0;
    public static int minIntervalMs = 0;

    /**
     * debounce判断当前是否快速点击
     */
    public static synchronized boolean isFastClick() {
        AppMethodBeat.i(14051);
        boolean isFastClick=checkFastClick(0);
        AppMethodBeat.o(14051);
        return isFastClick;
    }

    /**
     * debounce判断当前是否快速点击
     *
     * @param ms 间隔时间，不大于0时使用配置的间隔，默认500ms
     */
    public static synchronized boolean checkFastClick(int ms) {
        AppMethodBeat.i(14052);
        long time = System.currentTimeMillis();
        if (ms <= 0) {
            if (minIntervalMs <= 0) {
                // Read from config the first time and cached, with 500 ms as the default; it is
                // read again only while the cached value is not positive.
                minIntervalMs = ConfigService.getInstance().getInt("minActionTimeInterval", 500);
            }
            ms = minIntervalMs;
        }

        // Only accepted clicks move lastClickTime. After a click accepted at 1000 ms with a 500 ms
        // window, clicks at 1400 and 1500 count as fast and one at 1501 is accepted.
        boolean isFast = (time - lastClickTime <= ms);
        if (!isFast) {
            lastClickTime = time;
        }
        AppMethodBeat.o(14052);
        return isFast;
    }
}
