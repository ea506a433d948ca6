/*
 * Process-wide registry that hands out one CacheService per combination of storage type, business
 * name and cache name. It creates the service on the first request and returns the same object
 * afterwards. Both getCache overloads funnel into obtainCache, which normalizes the inputs before
 * the lookup, so equivalent requests share one service.
 */
package com.velvatra.android.amumu.cache2;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.log.LogUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CacheManager {
    /**
     * volatile so the double-checked locking in getInstance never publishes a partly built
     * manager.
     */
    public static volatile CacheManager instance;
    /**
     * Static and shared by all callers; it is read and written only inside the CacheManager.class
     * lock.
     */
    public static Map<String, CacheService> services;

    static {
        AppMethodBeat.i(6587);
        services = new HashMap<>();
        AppMethodBeat.o(6587);
    }

    public static CacheManager getInstance() {
        AppMethodBeat.i(6583);
        if (instance == null) {
            synchronized (CacheManager.class) {
                try {
                    if (instance == null) {
                        instance = new CacheManager();
                    }
                } catch (Throwable th) {
                    AppMethodBeat.o(6583);
                    throw th;
                }
            }
        }
        CacheManager cacheManager = instance;
        AppMethodBeat.o(6583);
        return cacheManager;
    }

    public CacheService getCache(int storageType, @CacheConfig.BusinessName String businessName) {
        AppMethodBeat.i(6584);
        CacheService cache = getCache(storageType, businessName, "default");
        AppMethodBeat.o(6584);
        return cache;
    }

    public CacheService obtainCache(int storageType, @CacheConfig.BusinessName String businessName, String cacheName, boolean flag) {
        AppMethodBeat.i(6586);
        // Unknown business names are only logged; a cache is still created for them.
        if (!CacheConfig.getBusinessNames().contains(businessName)) {
            LogUtil.e("CacheManager", "请输入合法的存储路径  " + businessName);
        }
        // Below API 21, fall back from external storage types when external storage is unavailable or removable.
        if (Build.VERSION.SDK_INT < 21) {
            // Types 3 and 2 are lowered to 1 and 0 respectively; on API 21 and above the requested
            // type is kept as is.
            if (3 == storageType && (!"mounted".equals(Environment.getExternalStorageState()) || Environment.isExternalStorageRemovable())) {
                storageType = 1;
            }
            if (2 == storageType && (!"mounted".equals(Environment.getExternalStorageState()) || Environment.isExternalStorageRemovable())) {
                storageType = 0;
            }
        }
        // Null or empty names map to "default", so getCache(1, name) and getCache(1, name, null)
        // return the same service.
        if (TextUtils.isEmpty(cacheName)) {
            cacheName = "default";
        }
        // Plain concatenation: for example, type 1, business "chat" and cache "default" give
        // "1chatdefault".
        String serviceKey = storageType + businessName + cacheName;
        CacheService cacheService;
        synchronized (CacheManager.class) {
            cacheService = services.get(serviceKey);
            // Only the first request creates the service, so the flag passed then is kept; later
            // calls with a different flag get the existing instance.
            if (cacheService == null) {
                cacheService = new CacheService(storageType, businessName, cacheName, flag);
                services.put(serviceKey, cacheService);
            }
        }
        AppMethodBeat.o(6586);
        return cacheService;
    }

    public CacheService getCache(int storageType, @CacheConfig.BusinessName String businessName, String cacheName) {
        AppMethodBeat.i(6585);
        CacheService obtainCache = obtainCache(storageType, businessName, cacheName, false);
        AppMethodBeat.o(6585);
        return obtainCache;
    }
}
