/*
 * Static entry points that build a request, obtain a Retrofit service from ApiServiceManager and
 * return a Flowable after applying the shared RxSchedulers transformer. The timeline list and
 * content deletion use a RequestParam builder that turns key/value pairs into a body, while the
 * coupon call posts its request object directly. Nothing is sent until the caller subscribes.
 */
package com.bx.basetimeline.repository.net;

import android.location.Location;
import android.util.Log;

import com.bx.basetimeline.repository.model.CouponreceiveResponse;
import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.basetimeline.repository.model.TimelineCouponRequest;
import com.bx.repository.model.base.PageModel;
import com.bx.repository.net.RequestParam;
import com.bx.repository.net.RxSchedulers;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.locationservice.LocationService;

import io.reactivex.Flowable;

public class TimeLineApi {

    public static Flowable<ResponseResult<PageModel<TimelineBean>>> getTimelineList
            (String toUid, String type, String listType,String cat_id) {
        AppMethodBeat.i(14398);
        // The last known location is read when the Flowable is built, not when it is subscribed,
        // and its coordinates are sent as strings via + "".
        Location lastKnownLocation = LocationService.getService().getLastLocation();
        TimeLineService service = ApiServiceManager.getInstance().obtainService(TimeLineService.class);
        RequestParam.Builder builder = RequestParam.newBuilder();
        builder.put("toUid", toUid);
        builder.put("listType", listType);
        builder.put("lat", lastKnownLocation.getLatitude() + "");
        builder.put("lng", lastKnownLocation.getLongitude() + "");
        // The type argument is sent under the key anchor, and cat_id under catId.
        builder.put("anchor", type);
        builder.put("catId", cat_id);
        Flowable<ResponseResult<PageModel<TimelineBean>>> responseResultFlowable = service
                .getTimelineList(builder.build().buildBody())
                .compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(14398);
        return responseResultFlowable;
    }

    public static Flowable<ResponseResult<CouponreceiveResponse>> receiveCoupon(TimelineCouponRequest request) {
        AppMethodBeat.i(14416);
        Flowable<ResponseResult<CouponreceiveResponse>> responseResultFlowable = ApiServiceManager.getInstance()
                .obtainService(TimeLineService.class)
                .receiveCoupon(request)
                .compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(14416);
        return responseResultFlowable;
    }

    public static Flowable<ResponseResult<Void>> deleteContent(String userId) {
        AppMethodBeat.i(14401);
        // Logs the id at debug level before the request is built.
        Log.d("personal-delete-free", "UserDetailDynamicViewModel TimeLineApi" + userId);
        // Deletion goes through the gateway service, which is bound to a different host than
        // TimeLineService.
        TimelineGatewayService service = ApiServiceManager.getInstance().obtainService(TimelineGatewayService.class);
        RequestParam.Builder builder = RequestParam.newBuilder();
        // The argument is sent under the key contentId.
        builder.put("contentId", userId);
        Flowable<ResponseResult<Void>> responseResultFlowable = service.deleteContent(builder.build().buildBody())
                .compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(14401);
        return responseResultFlowable;
    }
}
