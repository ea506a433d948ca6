/*
 * Sends the seconds spent in the current live room to the server as a single request whose result
 * is not used.
 */
package com.ixrovio.live.liveroom.common.helper

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher

object LiveEmpiricHelper {

    fun reportEmpiric(type: Int, seconds: Long) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(type, seconds), this, false,
                3465, 0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(31784)
        val roomId = LiveRepository.getInstance().liveRoomId
        // For example, seconds = 0 or an empty room id sends nothing, and neither does a
        // logged-out user.
        if (seconds >= 1 && !TextUtils.isEmpty(roomId)) {
            if (!AccountService.getInstance().isLogin()) {
                AppMethodBeat.o(31784)
                return
            }
            // subscribe() is given no handlers and the Disposable is not kept, so the request
            // cannot be cancelled here.
            LiveApi.submitEmpiricRecord(roomId, type, seconds).subscribe()
        }
        AppMethodBeat.o(31784)
    }
}
