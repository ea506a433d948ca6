/*
 * Wraps a caller's callback so a successful batch delete first passes the deleted session ids to
 * the session table's countByChannels and to the center's delete hook on a pooled coroutine, then
 * reports success; failures go straight through.
 */
package com.velvatra.hermes.adapter.session

import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.db.HDBHelper
import kotlinx.coroutines.launch

/**
 * 删除聚合会话回调
 */
class DeleteVirtualSessionCallback(
    private val center: VirtualSessionCenter,
    private val callback: ResultCallback<Boolean>,
    private val list: List<String>
) : ResultCallback<Boolean> {

    /**
     * The incoming flag is ignored; the wrapped callback always gets true once the coroutine steps
     * finish.
     */
    override fun onSuccess(data: Boolean) {
        CoroutinePool.createScope().launch {
            HDBHelper.sessionControl.countByChannels(list)
            center.onDeleteSessions(list)
            this@DeleteVirtualSessionCallback.callback.onSuccess(true)
        }
    }

    override fun onFailure(e: Throwable?) {
        this@DeleteVirtualSessionCallback.callback.onFailure(e)
    }

}
