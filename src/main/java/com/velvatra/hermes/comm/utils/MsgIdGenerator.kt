/*
 * Builds message ids from the client id, a colon and a hexadecimal counter; updateClientId can
 * replace the client id at runtime.
 */
package com.velvatra.hermes.comm.utils

import android.util.Log

import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/**
 * 消息id生成器
 */
object MsgIdGenerator {
  /**
   * Starts at 0 and is shared by all callers; getAndIncrement gives each call a distinct value
   * until it wraps past Int.MAX_VALUE into negative numbers.
   */
  private val counter = AtomicInteger()
  /**
   * Holds a random UUID until updateClientId stores a non-empty value.
   */
  private var clientId = UUID.randomUUID().toString()
  /**
   * 更新连接用户id
   */
  fun updateClientId(clientId: String?) {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(clientId), this, false, 9399, 0).isSupported) return
    // Null or empty ids are logged and ignored, and the previous id stays in use.
    if (clientId == null || clientId.isEmpty()) {
      Log.e("MsgIdGenerator", "updateClientId clientId is Null Or Empty")
      return
    }
    this.clientId = clientId
  }

  /**
   * 获取下一个消息id
   *
   * @return 消息id
   */
  fun nextMessageId(): String {
    val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9399, 1)
    if (patchResult.isSupported) return patchResult.result as String
    val clientId = this.clientId
    // Example: client id "u1" with counter 26 gives "u1:1a".
    val msgId = counter.getAndIncrement().toString(16)
    return "$clientId:$msgId"
  }

}
