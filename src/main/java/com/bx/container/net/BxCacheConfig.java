package com.bx.container.net;

import com.elralix.net.cache.BaseCacheConfig;
import com.velvatra.environment.EnvironmentService;

import java.io.File;

/** The BX app's HTTP response cache: 10 MB in the app's cache folder. */
public class BxCacheConfig implements BaseCacheConfig {

    @Override
    public File getCacheDir() {
        return new File(EnvironmentService.getInstance().getContext().getCacheDir(), "http-cache");
    }

    @Override
    public long getCacheSize() {
        return 10L * 1024 * 1024;
    }
}
