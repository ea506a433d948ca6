/*
 * Adapts a modify-group-info request to a plain callback. The callback always fires exactly once
 * per outcome, with a fresh result whose isSuccess is false on failure or error.
 */
package com.bx.im.group.chatsetting

import com.bx.im.repository.model.ModifyGroupInfoResult
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.lux.widget.toast.LuxToast

class ModifyGroupInfoSubscriber(val callback: (ModifyGroupInfoResult) -> Unit)
    : ResultSubscriber<ModifyGroupInfoResult>(true) {

    override fun onFailure(code: String?, msg: String?) {
        // Only server failures show the message as a toast. Thrown errors in onError are silent.
        LuxToast.show(msg)
        callback.invoke(ModifyGroupInfoResult().apply {
            isSuccess = false
        })
    }

    override fun onError(e: Throwable) {
        callback.invoke(ModifyGroupInfoResult().apply {
            isSuccess = false
        })
    }

    override fun onSuccesses(model: ModifyGroupInfoResult) {
        callback.invoke(model)
    }
}
