package com.velvatra.debug.menu.mock;

import com.elralix.net.annotations.Host;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Registers this device with a mock server, at the URL its QR code gave.
 */
@Host("https://api.service.example")
public interface MockService {

    @GET
    Flowable<Object> register(@Url String url);
}
