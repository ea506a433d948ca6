package com.elralix.net.cache;

import java.io.File;

/**
 * Where and how large the HTTP response cache is.
 */
public interface BaseCacheConfig {

    File getCacheDir();

    long getCacheSize();
}
