/*
 * Retrofit declarations for two reverse-geocoding POST calls. Each takes a request body built by
 * the caller and emits the server's wrapped result as a Flowable: either an AddressInfo or a plain
 * address string.
 */
package com.velvatra.amap.network;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.amap.network.model.AddressInfo;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The server's reverse geocoding: the address of a latitude and longitude.
 */
@Host("https://api.service.example")
public interface AmapService {

    @POST("location/address/info")
    Flowable<ResponseResult<AddressInfo>> getAddressInfo(@Body RequestBody body);

    /**
     * The userType argument fills the {userType} path segment and so selects the endpoint.
     */
    @POST("location/{userType}/address/text")
    Flowable<ResponseResult<String>> getAddressText(@Path("userType") String userType, @Body RequestBody body);
}
