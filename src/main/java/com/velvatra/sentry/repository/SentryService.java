package com.velvatra.sentry.repository;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit declaration for the risk upload: params become the POST body at the relative path
 * risk/collection. SentryApi supplies the base URL when it obtains this service.
 */
@Host("https://gateway.example")
public interface SentryService {

    @POST("risk/collection")
    Flowable<ResponseResult<Object>> postRiskCollection(
            @Body HashMap<String, String> params);
}
