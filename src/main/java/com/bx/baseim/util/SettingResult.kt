package com.bx.baseim.util

// 用户设置数据类
data class SettingResult(
    val settingKey: String,      // 设置的key
    val result: Boolean,         // 设置的结果
    val notify: Boolean,         // 是否需要提示
    val throwable: Throwable?   // 异常信息
)
