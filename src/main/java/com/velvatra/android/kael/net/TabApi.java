/*
 * Builds the two tab-configuration requests. Each call gets the TabService proxy from
 * ApiServiceManager, turns its parameters into a request body, and returns the service's Flowable
 * composed with RxSchedulers.ioToMain().
 */
package com.velvatra.android.kael.net;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.params.RequestParam;
import com.velvatra.android.kael.model.AllTabDTO;
import com.velvatra.android.kael.model.TabDTO;

import io.reactivex.Flowable;

public class TabApi {

  /**
   * Puts sceneId into the body under the key SenceId; the reply is a TabDTO wrapped in
   * ResponseResult.
   */
  public static Flowable<ResponseResult<TabDTO>> getSdkConfigs(String sceneId) {
    AppMethodBeat.i(1072);
    Flowable flowable = ApiServiceManager.getInstance().obtainService(TabService.class)
        .getSdkConfigs(RequestParam.paramBuilder()
            .putParam("SenceId", sceneId)
            .build()
            .getRequestBody()).compose(RxSchedulers.ioToMain());
    AppMethodBeat.o(1072);
    return flowable;
  }

  /**
   * The body comes from a parameter builder with nothing added, so this request carries no
   * parameters of its own.
   */
  public static Flowable<ResponseResult<AllTabDTO>> getAllTabs() {
    AppMethodBeat.i(1070);
    Flowable flowable = ApiServiceManager.getInstance().obtainService(TabService.class)
        .getAllTabs(RequestParam.paramBuilder()
            .build()
            .getRequestBody()).compose(RxSchedulers.ioToMain());
    AppMethodBeat.o(1070);
    return flowable;
  }

}
