/*
 * Wraps two live-room network calls. Each obtains BaseLiveApiService from ApiServiceManager, calls
 * one service method and returns the resulting Flowable composed with RxSchedulers.ioToMain.
 */
package com.ixrovio.baselive.data.api

import com.ixrovio.baselive.localangle.LocalRoomUserInfo
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam

import io.reactivex.Flowable

object BaseLiveApi {
    fun sendCustomContent(liveRoomId: String, type: Int, customContent: String?): Flowable<ResponseResult<Boolean>> {
        // The three arguments go into a request body built by RequestParam under the keys
        // liveRoomId, type and customContent, and customContent may be null.
        return ApiServiceManager.getInstance()
                .obtainService(BaseLiveApiService::class.java)
                .sendCustomContent(RequestParam.paramBuilder().putParam("liveRoomId",
                        liveRoomId).putParam("type", type).putParam("customContent",
                        customContent).build().getRequestBody())
                .compose(RxSchedulers.ioToMain())
    }

    fun getRoomUserInfo(liveRoomId: String): Flowable<ResponseResult<LocalRoomUserInfo>> {
        // Unlike sendCustomContent, the room id is passed straight to the service method instead
        // of a built request body.
        return ApiServiceManager.getInstance()
                .obtainService(BaseLiveApiService::class.java)
                .getRoomUserInfo(liveRoomId)
                .compose(RxSchedulers.ioToMain())
    }
}
