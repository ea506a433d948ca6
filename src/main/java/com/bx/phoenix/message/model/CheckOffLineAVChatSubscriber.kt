/*
 * Passes a room record to AVChatMessageRepository.handleNotification only when it has a non-empty
 * roomId, bizRoomId and senderToken. Any other record is dropped without a callback or error.
 */
package com.bx.phoenix.message.model

import android.text.TextUtils
import com.bx.phoenix.repository.model.RoomRecordResult
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber

class CheckOffLineAVChatSubscriber : ResultSubscriber<RoomRecordResult>() {
    override fun onSuccesses(t: RoomRecordResult?) {
        AppMethodBeat.i(856)
        handleRoomRecord(t)
        AppMethodBeat.o(856)
    }

    fun handleRoomRecord(model: RoomRecordResult?) {
        AppMethodBeat.i(854)
        // A null record or a blank id field ends here, and the repository is never called.
        if (model == null
            || TextUtils.isEmpty(model.roomId)
            || TextUtils.isEmpty(model.bizRoomId)
            || TextUtils.isEmpty(model.senderToken)
        ) {
            AppMethodBeat.o(854)
            return
        }
        AVChatMessageRepository.handleNotification(model)
        AppMethodBeat.o(854)
    }
}
