package com.bx.phoenix.sona

import com.velvatra.sona.plugin.PluginCallback

/**
 * 静音的回调
 */
class SilentCallback : PluginCallback
