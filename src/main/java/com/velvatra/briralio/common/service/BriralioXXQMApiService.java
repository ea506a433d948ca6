/*
 * Retrofit interface for the service-four API host: one raw GET and one raw POST, the URL given
 * per call and the unparsed response body emitted as an RxJava Flowable.
 */
package com.velvatra.briralio.common.service;

import com.elralix.net.annotations.Host;

import io.reactivex.Flowable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

@Host("https://api.service-four.example")
public interface BriralioXXQMApiService {
    @GET
    Flowable<ResponseBody> get(@Url String path);

    @POST
    Flowable<ResponseBody> post(@Url String path, @Body RequestBody requestBody);
}
