/*
 * Serializable holder of memory-monitor settings, with a default value for each field.
 */
package com.bx.container.application.init

import java.io.Serializable

data class KoomConfig(
    // 监控开关
    val monitorOn: Int = 0,
    //内存触发阈值
    val memoryThreshold: Float = 0.85f,
    //最大内存预警阈值MB
    val maxMemSize: Int = 850,
    // hpros单文件大小阈值MB
    val singleFileMaxSize: Int = 100
) : Serializable
