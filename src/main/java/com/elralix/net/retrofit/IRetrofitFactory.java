package com.elralix.net.retrofit;

import retrofit2.Retrofit;

/**
 * Builds (and caches) one Retrofit per host and header set.
 */
public interface IRetrofitFactory {

    Retrofit get(String host, String interceptorType, String appId, boolean fieldNotNull, boolean enableObject);

    void clear();
}
