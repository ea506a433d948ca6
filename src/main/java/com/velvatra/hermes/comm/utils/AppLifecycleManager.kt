/*
 * Holds a volatile integer state, starting at -1, and a listener list.
 */
package com.velvatra.hermes.comm.utils

/**
 * @description 应用生命周期管理器
 */
object AppLifecycleManager {

  @Volatile
  private var state: Int = -1

  private val listeners: MutableList<AppLifecycleListener> = mutableListOf()

}
