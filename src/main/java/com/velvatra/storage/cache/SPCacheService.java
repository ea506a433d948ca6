/*
 * Shares one process-wide SharedPreferences file, ypp_common_config, through the ICacheService
 * calls. The single instance lives in the nested Inner holder, whose static initializer builds it
 * the first time getInstance reaches Inner. The JVM runs that initializer once, so concurrent
 * first calls get the same object. Every method passes straight to SPCacheUtil and skips the call
 * when cacheUtil is null.
 */
package com.velvatra.storage.cache;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.storage.ICacheService;

public class SPCacheService implements ICacheService {
    public SPCacheUtil cacheUtil;

    public static class Inner {
        public static SPCacheService instance;

        static {
            AppMethodBeat.i(35832);
            instance = new SPCacheService();
            AppMethodBeat.o(35832);
        }

        public static SPCacheService getInstance() {
            return instance;
        }

    }

    public static SPCacheService getInstance() {
        AppMethodBeat.i(35838);
        SPCacheService inner = Inner.getInstance();
        AppMethodBeat.o(35838);
        return inner;
    }

    /**
     * Private, so callers go through getInstance. EnvironmentService must already hold its context
     * when Inner is first touched.
     */
    private SPCacheService() {
        AppMethodBeat.i(35835);
        this.cacheUtil = new SPCacheUtil(EnvironmentService.getInstance().getContext(), "ypp_common_config");
        AppMethodBeat.o(35835);
    }

    /**
     * 增加值到SP中
     */
    @Override
    public <T> void put(String key, T value) {
        AppMethodBeat.i(35841);
        if (cacheUtil != null) {
            cacheUtil.putValue(key, value);
        }
        AppMethodBeat.o(35841);
    }

    /**
     * 返回的数据可以为空,需要判空
     * 增加默认值。
     */
    @Override
    public <T> T getWithDefault(String key, T afterType) {
        AppMethodBeat.i(35843);
        // A null cacheUtil yields null here rather than afterType.
        T val = null;
        if (cacheUtil != null) {
            val = cacheUtil.getWithDefault(key, afterType);
        }
        AppMethodBeat.o(35843);
        return val;
    }

    /**
     * 返回的数据可以为空,需要判空
     */
    @Override
    public <T> T get(String key, Class<T> cls) {
        AppMethodBeat.i(35846);
        T val = null;
        if (cacheUtil != null) {
            val = cacheUtil.getObject(key, cls);
        }
        AppMethodBeat.o(35846);
        return val;
    }

    @Override
    public void remove(String key) {
        AppMethodBeat.i(35848);
        if (cacheUtil != null) {
            cacheUtil.remove(key);
        }
        AppMethodBeat.o(35848);
    }
}
