/*
 * Uploads a blackbox string by choosing a service interface from the running app's package name
 * and posting the string as the blackBox field of a request body. The returned Flowable is
 * composed with RxSchedulers.ioToMain. A package name that matches no case yields null rather than
 * a Flowable, so callers must check for null before subscribing.
 */
package com.elralix.tongdun.api;

import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.RxSchedulers;
import com.elralix.net.params.RequestParam;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.AppUtil;

import io.reactivex.Flowable;

public class TongdunApi {

    //同盾设备指纹上传接口
    private String gaigaiPackageName = "com.yitantech.gaigai";
    private String yuerPackageName = "com.velvatra.yuer";
    private String xiaoyuzhouPackageName = "com.mivomex.xiaoyuzhou";

    public static Flowable<ResponseResult<Boolean>> uploadBlackBox(String blackBox) {
        // When the dispatcher reports isSupported, its result is cast to Flowable and returned in
        // place of the body below, and no AppMethodBeat marker is recorded.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{blackBox}, null, true, 10146, 0);
        if (result.isSupported) {
            return (Flowable) result.result;
        }
        // Every return past this point is preceded by AppMethodBeat.o with the same number 3131,
        // so the i and o calls stay paired on each path.
        AppMethodBeat.i(3131);
        String packageName = AppUtil.getAppPackageName();
        // A switch on a String compares with equals, so a null package name would throw
        // NullPointerException here.
        switch (packageName) {
            case "com.yitantech.gaigai": {
                Log.d("同盾设备指纹", "app包名: " + packageName);
                // The three cases differ only in the interface passed to obtainService; each body
                // carries the single parameter blackBox, built through RequestParam.
                Flowable flowable = ApiServiceManager.getInstance()
                        .obtainService(TongdunApiBXService.class)
                        .postFingerprint(RequestParam.paramBuilder().
                                putParam("blackBox", blackBox)
                                .build().getRequestBody())
                        .compose(RxSchedulers.ioToMain());
                AppMethodBeat.o(3131);
                return flowable;
            }
            case "com.velvatra.yuer": {
                Log.d("同盾设备指纹", "app包名: " + packageName);
                Flowable flowable = ApiServiceManager.getInstance()
                        .obtainService(TongdunApiYRService.class)
                        .postFingerprint(RequestParam.paramBuilder().
                                putParam("blackBox", blackBox)
                                .build().getRequestBody())
                        .compose(RxSchedulers.ioToMain());
                AppMethodBeat.o(3131);
                return flowable;
            }
            case "com.mivomex.xiaoyuzhou": {
                Log.d("同盾设备指纹", "app包名: " + packageName);
                Flowable flowable = ApiServiceManager.getInstance()
                        .obtainService(TongdunApiXXQService.class)
                        .postFingerprint(RequestParam.paramBuilder().
                                putParam("blackBox", blackBox)
                                .build().getRequestBody())
                        .compose(RxSchedulers.ioToMain());
                AppMethodBeat.o(3131);
                return flowable;
            }
            default:
                break;
        }
        AppMethodBeat.o(3131);
        return null;
    }

}
