/*
 * Static entry points that build each anchor-center request and return it as an RxJava Flowable
 * for the caller to subscribe to. Each method first offers its arguments to PatchDispatcher and
 * returns that result when isSupported is set. Otherwise it gets a service interface from
 * ApiServiceManager, packs its arguments into a request body through RequestParam, and applies the
 * RxSchedulers.ioToMain transformer before returning. The class keeps no state, so the methods can
 * be called in any order.
 */
package com.ixrovio.anchorcenter.data.api;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.data.response.HighLightResponse;
import com.ixrovio.usercenter.data.response.LiveManagerInfo;
import com.ixrovio.anchorcenter.data.response.LiveVideoList;
import com.mivomex.common.util.RxSchedulers;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.params.RequestParam;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class AnchorCenterUserApi {

    public static Flowable<ResponseResult<LiveVideoList>> fetchLiveVideos(String date, int status) {
        // Primitives are boxed into the argument array; there is no instance, so null goes where
        // the account service passes this, and 1152 with the method's own index picks the entry.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{date, new Integer(status)}, null, true, 1152, 1);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        // The AppMethodBeat.i and o calls share one number per method and enclose only the service
        // lookup; when the dispatcher handles the call, neither runs.
        AppMethodBeat.i(8540);
        // date becomes the cursor parameter and status is sent under the key size.
        Flowable f = ApiServiceManager.getInstance().obtainService(AnchorCenterUserService.class)
                .getVideoList(RequestParam.paramBuilder().putParam("cursor", date).putParam("size", status).build().getRequestBody())
                .compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(8540);
        return f;
    }

    public static Flowable<ResponseResult<Boolean>> removeVideo(long videoId) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Long(videoId)}, null, true, 1152, 2);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(8542);
        // The request carries only videoId, and the response wraps a Boolean.
        Flowable f = ApiServiceManager.getInstance().obtainService(AnchorCenterUserService.class)
                .deleteVideo(RequestParam.paramBuilder().putParam("videoId", videoId).build().getRequestBody())
                .compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(8542);
        return f;
    }

    public static Flowable<ResponseResult<Boolean>> bindVideosToSchedule(List<Long> videoIdList, long scheduleId, long startTime, long endTime) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{videoIdList, new Long(scheduleId), new Long(startTime), new Long(endTime)}, null,
                true, 1152, 3);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(8544);
        // The whole id list goes in a single videoIds parameter next to the schedule id and the
        // start and end times, all passed through unchanged.
        Flowable f = ApiServiceManager.getInstance().obtainService(AnchorCenterUserService.class)
                .scheduleVideo(RequestParam.paramBuilder()
                        .putParam("videoIds", videoIdList)
                        .putParam("scheduleId", scheduleId)
                        .putParam("startTime", startTime)
                        .putParam("endTime", endTime)
                        .build().getRequestBody())
                .compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(8544);
        return f;
    }

    public static Flowable<ResponseResult<ArrayList<LiveManagerInfo>>> getLiveManagers() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 1152, 4);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(8545);
        // The request body is built from a builder with no parameters added.
        Flowable f = ApiServiceManager.getInstance().obtainService(AnchorCenterUserService.class)
                .listAnchorAdmins(RequestParam.paramBuilder().build().getRequestBody())
                .compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(8545);
        return f;
    }

    public static Flowable<ResponseResult<Boolean>> deleteLiveManager(String uid) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{uid}, null, true, 1152, 5);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(8546);
        // uid is put into the body as given, including a null value.
        Flowable f = ApiServiceManager.getInstance().obtainService(AnchorCenterUserService.class)
                .removeAdmin(RequestParam.paramBuilder().putParam("uid", uid)
                        .build()
                        .getRequestBody())
                .compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(8546);
        return f;
    }

    public static Flowable<ResponseResult<HighLightResponse>> getHighLightVideos() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 1152, 6);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(8547);
        // No request body is built here, because getHighlightCapture takes no arguments.
        Flowable f = ApiServiceManager.getInstance().obtainService(AnchorCenterUserService.class)
                .getHighlightCapture()
                .compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(8547);
        return f;
    }

    public static Flowable<ResponseResult<Object>> switchSync(boolean status, int syncAppType) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Boolean(status), new Integer(syncAppType)}, null, true, 1152, 7);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(8548);
        // status is sent as the open flag together with syncAppType.
        Flowable f = ApiServiceManager.getInstance().obtainService(AnchorCenterUserService.class)
                .submitHighlightCapture(RequestParam.paramBuilder()
                        .putParam("open", status)
                        .putParam("syncAppType", syncAppType)
                        .build()
                        .getRequestBody())
                .compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(8548);
        return f;
    }

    public static Flowable<ResponseResult<Boolean>> queryVideoNew(long videoId) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Long(videoId)}, null, true, 1152, 9);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        AppMethodBeat.i(8551);
        // Unlike the other methods, this one goes through AnchorCenterNewService and calls
        // cancelVideoPlayback with the video id.
        Flowable f = ApiServiceManager.getInstance().obtainService(AnchorCenterNewService.class)
                .cancelVideoPlayback(RequestParam.paramBuilder()
                        .putParam("videoId", videoId)
                        .build()
                        .getRequestBody())
                .compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(8551);
        return f;
    }

}
