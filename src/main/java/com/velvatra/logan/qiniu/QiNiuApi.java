/*
 * Builds the log report request: each argument becomes a named parameter in a request body, which
 * is sent through the LoganService obtained from ApiServiceManager and composed with
 * RxSchedulers.ioToMain().
 */
package com.velvatra.logan.qiniu;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.params.RequestParam;

import io.reactivex.Flowable;

public class QiNiuApi {


    /**
     * Returns the composed Flowable without subscribing; the caller's subscription triggers the
     * request. fileSize goes in as a long and resolveFile as a string.
     */
    public static Flowable<ResponseResult<String>> reportLog(String filePath, long fileSize, String traceId, String logDate, String remark, String businessId, String resolveFile) {
        AppMethodBeat.i(1015);
        Flowable flowable = ApiServiceManager.getInstance().obtainService(LoganService.class)
                .reportLog(
                        RequestParam.paramBuilder().putParam("filePath", filePath)
                                .putParam("fileSize", fileSize)
                                .putParam("traceId", traceId)
                                .putParam("logDate", logDate)
                                .putParam("remark", remark)
                                .putParam("businessId", businessId)
                                .putParam("resolveFile", resolveFile)
                                .build().getRequestBody()).compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(1015);
        return flowable;
    }
}
