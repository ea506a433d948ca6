/*
 * Creates one process-wide shared-preferences cache named "apicache" when the class loads, and
 * hands it out as an ICacheService.
 */
package com.bx.core.utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.storage.ICacheService;
import com.velvatra.storage.cache.CommonSPService;

/**
 * API缓存
 */

public class APICacheConstants {
    public static final CommonSPService commonSpService;

    static
    {
        AppMethodBeat.i(13841);
        commonSpService = new CommonSPService("apicache");
        AppMethodBeat.o(13841);
    }

    public static ICacheService getCacheService() {
        return commonSpService;
    }

}
