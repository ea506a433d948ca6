/*
 * Runs on one pooled coroutine and walks the pairs in order. Null pairs, pairs with null info, and
 * ids with no stored row are skipped, so it only overwrites imSessionInfo on rows that already
 * exist and never inserts.
 */
package com.velvatra.hermes.adapter.session

import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.db.entity.HSessionBaseInfo
import kotlinx.coroutines.launch

/**
 * 批量把会话信息写入数据库中已有的会话
 */
internal fun updateBatchDbSessionVersionInfo(response: List<Pair<String, HSessionBaseInfo?>?>?) {
    CoroutinePool.createScope().launch {
        response?.asSequence()?.forEach { pair ->
            if (pair?.second != null) {
                val updates = HDBHelper.sessionControl.findByChannel(pair.first)
                if (updates != null) {
                    updates.imSessionInfo = pair.second!!
                    HDBHelper.sessionControl.update(updates)
                }
            }
        }
    }
}
