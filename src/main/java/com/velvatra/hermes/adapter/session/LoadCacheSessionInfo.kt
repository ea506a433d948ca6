/*
 * The database lookup and the callback both run on a coroutine from CoroutinePool, so the result
 * never arrives on the caller's thread. A null callback still performs the read.
 */
package com.velvatra.hermes.adapter.session

import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.db.entity.HSessionBaseInfo
import kotlinx.coroutines.launch

// 在协程中从数据库读取缓存的会话信息，没有记录时回调 null
internal fun loadCacheSessionInfo(sessionId: String, callback: ResultCallback<HSessionBaseInfo?>?) {
    CoroutinePool.createScope().launch {
        val updates = HDBHelper.sessionControl.findByChannel(sessionId)
        callback?.let {
            it.onSuccess(updates?.imSessionInfo)
        }
    }
}
