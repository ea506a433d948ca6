package com.velvatra.abtestservice.net;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import java.util.List;

import io.reactivex.Flowable;
import retrofit2.http.GET;

/**
 * The A/B test server: the tests this user takes part in, each with the group the user is in.
 */
@Host("https://gateway.example")
public interface AbTestService {

    @GET("abtest/list")
    Flowable<ResponseResult<List<AbTestBean>>> fetchAbTests();
}
