/*
 * Wraps the four CoreService endpoints in static methods. Each method gets the service from
 * ApiServiceManager, makes the call, and composes the result with RxSchedulers.ioToMain(). The two
 * config calls send a body built only from common parameters, while the two notice calls pass the
 * caller's request object directly. Each method only builds and returns a Flowable, and the
 * request goes out when it is subscribed.
 */
package com.bx.core.repository.net;

import com.alibaba.fastjson.JSONObject;
import com.bx.core.bean.AllVersionModel;
import com.bx.core.repository.model.NoticePopupMo;
import com.bx.core.repository.request.NoticeConfirmRequest;
import com.bx.core.repository.request.NoticeRequest;
import com.bx.repository.net.RequestParam;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.RxSchedulers;

import io.reactivex.Flowable;

public class CoreApi {
    public static Flowable<ResponseResult<AllVersionModel>> getAllVersions() {
        AppMethodBeat.i(8966);
        // The service is requested from ApiServiceManager on every call and is not held in this
        // class.
        Flowable<ResponseResult<AllVersionModel>> responseResultFlowable = ApiServiceManager.getInstance().obtainService(
                CoreService.class)
                .fetchAllVersions(RequestParam.newBuilder().withCommonParams().buildBody())
                .compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(8966);
        return responseResultFlowable;
    }

    public static Flowable<ResponseResult<JSONObject>> getAppConfig() {
        AppMethodBeat.i(8970);
        Flowable<ResponseResult<JSONObject>> responseResultFlowable = ApiServiceManager.getInstance().obtainService(CoreService.class)
                .fetchAppConfig(RequestParam.newBuilder().withCommonParams().buildBody()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(8970);
        return responseResultFlowable;
    }

    /**
     * noticeRequest is handed on unchanged as the request body.
     */
    public static Flowable<ResponseResult<NoticePopupMo>> getNoticePopup(NoticeRequest noticeRequest) {
        AppMethodBeat.i(8967);
        Flowable<ResponseResult<NoticePopupMo>> responseResultFlowable = ApiServiceManager.getInstance()
                .obtainService(CoreService.class).fetchNoticePopup(noticeRequest).compose((RxSchedulers.ioToMain()));
        AppMethodBeat.o(8967);
        return responseResultFlowable;
    }

    /**
     * Follows the same pattern as getNoticePopup but posts to the confirm endpoint and yields a
     * Boolean result.
     */
    public static Flowable<ResponseResult<Boolean>> confirmNotice(NoticeConfirmRequest confirmRequest) {
        AppMethodBeat.i(8968);
        Flowable<ResponseResult<Boolean>> responseResultFlowable = ApiServiceManager.getInstance()
                .obtainService(CoreService.class).confirmNotice(confirmRequest).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(8968);
        return responseResultFlowable;
    }
}
