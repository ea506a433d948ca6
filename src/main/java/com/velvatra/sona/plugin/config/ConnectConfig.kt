package com.velvatra.sona.plugin.config

/**
 * The room connection's settings: the extension sent with the user's enter into the chat room.
 */
class ConnectConfig(val extension: Map<String, Any>?) : PluginConfig()
