package com.velvatra.sonalive.api

import com.elralix.net.ApiServiceManager
import com.elralix.net.params.RequestParam
import com.elralix.net.response.ResponseFunc
import com.velvatra.sona.util.RxSchedulers

import io.reactivex.Flowable

object SonaLiveApi {

    /**
     * All three fields go into one request body; the Flowable emits the Boolean that ResponseFunc
     * unwraps from the response, with threading set by RxSchedulers.applySchedulers.
     */
    fun sendP2pMessage(toUid: String, message: String, toSonaRoomId: String): Flowable<Boolean> {
        return ApiServiceManager.getInstance()
            .obtainService(SonaLiveService::class.java)
            .postP2pMessage(
                RequestParam.paramBuilder()
                    .putParam("toUid", toUid)
                    .putParam("message", message)
                    .putParam("toSonaRoomId", toSonaRoomId)
                    .build()
                    .requestBody
            )
            .map(ResponseFunc())
            .compose(RxSchedulers.applySchedulers<Boolean>())

    }
}
