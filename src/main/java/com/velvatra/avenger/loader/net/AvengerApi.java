/*
 * Wraps the two patch-service calls as Flowables. Each one copies fields of a PatchRequestInfo
 * into a request body and unwraps the response with ResponseFunc. Each then applies
 * RxSchedulers.ioToMain to set the threads that the call and its result use. The query sends only
 * the five identity fields. The report sends those fields plus component, patch version, upgrade
 * type, options, status and error message.
 */
package com.velvatra.avenger.loader.net;

import com.elralix.net.ApiServiceManager;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.params.RequestParam;
import com.elralix.net.response.ResponseFunc;
import com.velvatra.avenger.loader.model.PatchRequestInfo;

import io.reactivex.Flowable;

public class AvengerApi {

    /**
     * Asks for the patches available to this app; only the identity fields go in the body, so any
     * component or report fields on the argument are ignored here.
     */
    public static Flowable<PatchApiInfo> requestPatchInfo(PatchRequestInfo patchRequestInfo){
        return ApiServiceManager.getInstance()
                .obtainService(AvengerApiService.class)
                .requestPatchInfo(RequestParam.paramBuilder()
                    .putParam("uid", patchRequestInfo.uid)
                    .putParam("appId", patchRequestInfo.appId)
                    .putParam("appVer", patchRequestInfo.appVer)
                    .putParam("platform", patchRequestInfo.platform)
                    .putParam("channel", patchRequestInfo.channel)
                    .build()
                    .getRequestBody()
                    )
                .map(new ResponseFunc<PatchApiInfo>())
                .compose(RxSchedulers.ioToMain());
    }

    /**
     * Reports the outcome of one patch operation; upgradeType and status go as ints (0 complete or
     * 1 incremental, 1 success or 0 failure), as set by the second PatchRequestInfo factory.
     */
    public static Flowable<Object> reportPatchResult(PatchRequestInfo patchRequestInfo){
        return ApiServiceManager.getInstance()
                .obtainService(AvengerApiService.class)
                .reportPatchResult(RequestParam.paramBuilder()
                                .putParam("uid", patchRequestInfo.uid)
                                .putParam("appId",patchRequestInfo.appId)
                                .putParam("appVer", patchRequestInfo.appVer)
                                .putParam("platform", patchRequestInfo.platform)
                                .putParam("channel", patchRequestInfo.channel)
                                .putParam("component", patchRequestInfo.component)
                                .putParam("patchVer", patchRequestInfo.patchVer)
                                .putParam("upgradeType", patchRequestInfo.upgradeType)
                                .putParam("options", patchRequestInfo.options)
                                .putParam("status", patchRequestInfo.status)
                                .putParam("error_msg", patchRequestInfo.error_msg)
                                .build().getRequestBody()
                )
                .map(new ResponseFunc<>())
                .compose(RxSchedulers.ioToMain());
    }
}
