package com.bx.basetimeline.manager;

import com.bx.repository.UserManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.cache2.CacheManager;
import com.velvatra.android.amumu.cache2.CacheService;
import com.velvatra.util.base.MD5Util;

public class TimelineCacheManager {

    public static CacheService getCacheService() {
        AppMethodBeat.i(9456);
        CacheService cacheService = CacheManager.getInstance().getCache(1, "BxBase");
        AppMethodBeat.o(9456);
        return cacheService;
    }

    /**
     * Suffixes the key with the current user's id after MD5Util.md5, so each user gets separate
     * entries: "feed" becomes "feed_" plus that result.
     */
    public static String getUserCacheKey(String key) {
        AppMethodBeat.i(9458);
        String userId = UserManager.getInstance().getUid();
        userId = MD5Util.md5(userId);
        String cacheKey = key + "_" + userId;
        AppMethodBeat.o(9458);
        return cacheKey;
    }
}
