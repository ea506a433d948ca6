package com.velvatra.sona.plugin.config

/**
 * The audio player plugin's settings; it has none of its own.
 */
class AudioPlayerConfig : PluginConfig()
