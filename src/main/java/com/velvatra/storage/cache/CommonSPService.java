/*
 * Exposes one SharedPreferences file, chosen by the caller, through the ICacheService calls by
 * passing each call to an SPCacheUtil built at construction. Each method is bracketed by a paired
 * AppMethodBeat.i/o call with its own number, and skips its work when cacheUtil is null.
 */
package com.velvatra.storage.cache;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.storage.ICacheService;

/**
 * 可支持指定存储文件名称
 */
public class CommonSPService implements ICacheService {
    public SPCacheUtil cacheUtil;

    /**
     * Needs EnvironmentService to already hold a context, because SPCacheUtil opens the file from
     * it right away. Services built with the same name share one file.
     */
    public CommonSPService(String fileName) {
        AppMethodBeat.i(35813);
        this.cacheUtil = new SPCacheUtil(EnvironmentService.getInstance().getContext(), fileName);
        AppMethodBeat.o(35813);
    }

    /**
     * 增加值到SP中
     */
    @Override
    public <T> void put(String key, T value) {
        AppMethodBeat.i(35815);
        if (cacheUtil != null) {
            cacheUtil.putValue(key, value);
        }
        AppMethodBeat.o(35815);
    }

    @Override
    public <T> T getWithDefault(String key, T afterType) {
        AppMethodBeat.i(35818);
        // Stays null, not afterType, when cacheUtil is null; otherwise the default's type decides
        // how the value is read.
        T val = null;
        if (cacheUtil != null) {
            val = cacheUtil.getWithDefault(key, afterType);
        }
        AppMethodBeat.o(35818);
        return val;
    }

    /**
     * 返回的数据可以为空,需要判空
     */
    @Override
    public <T> T get(String key, Class<T> cls) {
        AppMethodBeat.i(35821);
        T val = null;
        if (cacheUtil != null) {
            val = cacheUtil.getObject(key, cls);
        }
        AppMethodBeat.o(35821);
        return val;
    }

    @Override
    public void remove(String key) {
        AppMethodBeat.i(35824);
        if (cacheUtil != null) {
            cacheUtil.remove(key);
        }
        AppMethodBeat.o(35824);
    }
}
