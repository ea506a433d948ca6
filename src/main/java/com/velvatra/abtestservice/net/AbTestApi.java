/*
 * Builds the Flowable that fetches the list of A/B test entries by handing AbTestService's
 * fetchAbTests method to AsyncApiRequester; AbTestManager.fetchAbTests subscribes to it and caches
 * the result.
 */
package com.velvatra.abtestservice.net;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.util.AsyncApiRequester;

import io.reactivex.Flowable;

import java.util.List;

public class AbTestApi {
  public static Flowable<ResponseResult<List<AbTestBean>>> fetchAbTests() {
    AppMethodBeat.i(4678);
    Flowable<ResponseResult<List<AbTestBean>>> flowable = AsyncApiRequester.asyncRequest(AbTestService.class, false, AbTestService::fetchAbTests);
    AppMethodBeat.o(4678);
    return flowable;
  }
}
