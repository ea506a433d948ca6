/*
 * Retrofit calls for the game endpoints: each posts a request body the caller builds and emits the
 * server's wrapped boolean result as a Flowable.
 */
package com.velvatra.sonavideoplayer.api

import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The room service's game requests of the link player.
 */
interface SonaPlayerService {
    @POST("/sona/game/status")
    fun updateGameStatus(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>

    @POST("/sona/game/invite/accept")
    fun acceptInvite(@Body body: RequestBody): Flowable<ResponseResult<Boolean>>
}
