package com.velvatra.sona.plugin.config

/**
 * A video chat's settings: whether it starts with video.
 */
class VideoChatConfig(val video: Boolean = false) : PluginConfig()
