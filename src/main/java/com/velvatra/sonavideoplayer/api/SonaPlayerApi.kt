/*
 * Calls SonaPlayerService endpoints for game status and invites. The service is obtained from
 * ApiServiceManager on each call. Each request body is built with RequestParam, and each response
 * is mapped through ResponseFunc<Boolean>. The Flowable comes back with
 * RxSchedulers.applySchedulers() already applied.
 */
package com.velvatra.sonavideoplayer.api

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager
import com.elralix.net.params.RequestParam
import com.elralix.net.response.ResponseFunc
import com.velvatra.sona.util.RxSchedulers

import io.reactivex.Flowable

object SonaPlayerApi {

    fun updateGameStatus(gameId: String?): Flowable<Boolean> {
        AppMethodBeat.i(8322);
        val sonaPlayerService = ApiServiceManager.getInstance().obtainService(SonaPlayerService::class.java)
        // status is fixed at 1 for every call; only gameId varies.
        val requestParam = RequestParam.paramBuilder().putParam("gameId", gameId).putParam("status", 1).build()
        val flowable = sonaPlayerService.updateGameStatus(requestParam.requestBody).map(ResponseFunc<Boolean>()).compose(RxSchedulers.applySchedulers())
        AppMethodBeat.o(8322);
        return flowable
    }

    /** Accepts the invitation to the game of the given id; true once the room has taken it. */
    fun acceptInvite(gameId: String?): Flowable<Boolean> {
        // Sends gameId alone, with no status field.
        val requestParam = RequestParam.paramBuilder().putParam("gameId", gameId).build()
        return ApiServiceManager.getInstance().obtainService(SonaPlayerService::class.java)
            .acceptInvite(requestParam.requestBody).map(ResponseFunc<Boolean>()).compose(RxSchedulers.applySchedulers())
    }
}
