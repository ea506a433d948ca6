package com.bx.phoenix.sona

import com.velvatra.sona.plugin.PluginCallback

/**
 * 操作流的回调
 */
class OperationStreamCallback : PluginCallback
