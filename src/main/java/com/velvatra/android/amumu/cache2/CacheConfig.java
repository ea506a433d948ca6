package com.velvatra.android.amumu.cache2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

/**
 * The business names a cache may be stored under: one folder each.
 */
public class CacheConfig {

    @Retention(RetentionPolicy.SOURCE)
    public @interface BusinessName {
    }

    public static List<String> getBusinessNames() {
        return Arrays.asList("BxBase", "YuerLive", "Briralio", "BriralioRes", "AmumuCache");
    }
}
