/*
 * Chooses the cache backend for analytics beans: getListener returns the memory provider when
 * Constant.memoryCacheEnabled is true, otherwise the database provider. The flag is read on every
 * call, so changing it redirects later saves while beans already cached stay in the old backend.
 */
package com.velvatra.yppanalytic.sdk.cache;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.yppanalytic.sdk.utils.Constant;

public class CacheTransferManager {

    public static class Inner {

        public static final CacheTransferManager instance;

        static {
            AppMethodBeat.i(17410);
            instance = new CacheTransferManager();
            AppMethodBeat.o(17410);
        }

        public static CacheTransferManager getInstance(){
            return instance;
        }

    }

    public static CacheTransferManager getInstance(){
        AppMethodBeat.i(17411);
        CacheTransferManager manager = Inner.getInstance();
        AppMethodBeat.o(17411);
        return manager;
    }

    public ICacheListener getListener(){
        AppMethodBeat.i(17413);
        ICacheListener listener = Constant.memoryCacheEnabled ? MemoryCacheProvider.getInstance() : DbCacheProvider.getInstance();
        AppMethodBeat.o(17413);
        return listener;
    }


}
