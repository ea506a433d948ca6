/*
 * Sends collected risk data as a POST: obtains a SentryService proxy from ApiServiceManager for
 * the base URL that SentryCheckUtil reports, then composes RxSchedulers.ioToMain() onto the
 * request. It returns the Flowable for the caller to subscribe to.
 */
package com.velvatra.sentry.repository;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.RxSchedulers;
import com.velvatra.sentry.SentryCheckUtil;

import io.reactivex.Flowable;

import java.util.HashMap;

public class SentryApi {

    public static Flowable<ResponseResult<Object>> uploadRiskData(HashMap<String, String> params) {
        AppMethodBeat.i(9856);
        Flowable<ResponseResult<Object>> flowable = ApiServiceManager.getInstance()
                .obtainService(SentryService.class, SentryCheckUtil.INSTANCE.getBaseUrl())
                .postRiskCollection(params)
                .compose(RxSchedulers.ioToMain());
        AppMethodBeat.o(9856);
        return flowable;
    }
}
