package com.bx.phoenix.sona

import com.velvatra.sona.plugin.PluginCallback

/**
 * 切换麦的回调
 */
class SwitchMicCallback : PluginCallback
