package com.bx.phoenix.sona

import com.velvatra.sona.plugin.PluginCallback

/**
 * 切换扬声器的回调
 */
class SwitchHandsFreeCallback : PluginCallback
