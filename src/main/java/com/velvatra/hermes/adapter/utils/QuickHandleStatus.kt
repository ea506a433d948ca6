/*
 * Tests bit flags: hasFlag is true when flags shares any set bit with flagType.
 */
package com.velvatra.hermes.adapter.utils

/**
 * 引擎数据快速处理标记
 */
object QuickHandleStatus {

    fun hasFlag(flagType: Int, flags: Int) = (flags and flagType) != 0


}
