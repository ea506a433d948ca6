/*
 * Retrofit interface for the timeline host; its interceptor annotation names the client
 * interceptor class to apply, and both calls are POSTs that return Flowables wrapped in
 * ResponseResult.
 */
package com.bx.basetimeline.repository.net;

import com.bx.basetimeline.repository.model.CouponreceiveResponse;
import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.basetimeline.repository.model.TimelineCouponRequest;
import com.bx.repository.model.base.PageModel;
import com.elralix.net.annotations.Host;
import com.elralix.net.annotations.InterceptorType;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Host("https://api.timeline.example")
@InterceptorType("com.bx.repository.net.content.ClientInterceptor")
public interface TimeLineService {


    @POST("/content/v2/timeline/list")
    Flowable<ResponseResult<PageModel<TimelineBean>>> getTimelineList(@Body RequestBody requestBody
    );

    /**
     * The coupon request object is passed as the body, so how it is serialized depends on the
     * converter configured for the service.
     */
    @POST("content/v1/timeline/coupon/receive")
    Flowable<ResponseResult<CouponreceiveResponse>> receiveCoupon(@Body TimelineCouponRequest request);
}
