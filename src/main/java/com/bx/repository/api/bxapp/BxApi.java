/*
 * Static wrappers that turn a few arguments into a POST body and return the matching BxService
 * call as a Flowable. Every method follows the same order: obtain the service proxy from
 * ApiServiceManager, fill a RequestParam.Builder with named fields, build the body, then compose
 * the call with the transformer from RxSchedulers. Paired AppMethodBeat.i and AppMethodBeat.o
 * calls with the same number wrap each method body.
 */
package com.bx.repository.api.bxapp;

import android.location.Location;

import com.bx.repository.UserManager;
import com.bx.repository.model.UserAccountInfo;
import com.bx.repository.model.category.CategoryCityBean;
import com.bx.repository.model.newlogin.AssociateInfoModel;
import com.bx.repository.net.RequestParam;
import com.bx.repository.net.RxSchedulers;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.locationservice.LocationService;

import io.reactivex.Flowable;

import java.util.List;

public class BxApi {


    public static Flowable<ResponseResult<AssociateInfoModel>> bindAssociate(String unionType, String unionKey) {
        AppMethodBeat.i(12753);
        BxService service = ApiServiceManager.getInstance().obtainService(BxService.class);
        RequestParam.Builder builder = RequestParam.newBuilder();
        builder.put("unionType", unionType);
        builder.put("unionKey", unionKey);
        // The body is built before the service call. Composing with RxSchedulers' transformer
        // gives all four methods the same pipeline setup.
        Flowable<ResponseResult<AssociateInfoModel>> value = service.bindAssociate(builder.build().buildBody()).compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(12753);
        return value;
    }

    /**
     * Unbinding sends only the union type, while bindAssociate also sends unionKey.
     */
    public static Flowable<ResponseResult<String>> unbindAssociate(String unionType) {
        AppMethodBeat.i(12755);
        BxService service = ApiServiceManager.getInstance().obtainService(BxService.class);
        RequestParam.Builder builder = RequestParam.newBuilder();
        builder.put("unionType", unionType);
        Flowable<ResponseResult<String>> value = service.unbindAssociate(builder.build().buildBody()).compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(12755);
        return value;
    }

    public static Flowable<ResponseResult<List<CategoryCityBean>>> getCityCategories(boolean needPlugin) {
        AppMethodBeat.i(12757);
        // Coordinates come from the location service's last known fix. They are read when this
        // method runs, not when the Flowable is subscribed.
        Location location = LocationService.getService().getLastLocation();
        BxService service = ApiServiceManager.getInstance().obtainService(BxService.class);
        RequestParam.Builder builder = RequestParam.newBuilder();
        // needPlugin goes in as a boolean; lat and lng go in as the raw doubles from that fix.
        builder.put("needPlugin", needPlugin);
        builder.put("lat", location.getLatitude());
        builder.put("lng", location.getLongitude());
        Flowable<ResponseResult<List<CategoryCityBean>>> value = service.getCityCategories(builder.build().buildBody()).compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(12757);
        return value;
    }

    public static Flowable<ResponseResult<UserAccountInfo>> getAccountInfo() {
        AppMethodBeat.i(12759);
        BxService service = ApiServiceManager.getInstance().obtainService(BxService.class);
        RequestParam.Builder builder = RequestParam.newBuilder();
        // Only the current user id is sent, and it is read from UserManager at call time.
        builder.put("userId", UserManager.getInstance().getUserId());
        Flowable<ResponseResult<UserAccountInfo>> value = service.getAccountInfo(builder.build().buildBody()).compose(RxSchedulers.getFlowableTransformer());
        AppMethodBeat.o(12759);
        return value;
    }
}
