package com.velvatra.sona.plugin.config

/**
 * A plugin's settings; the room keeps them for its components to read.
 */
abstract class PluginConfig
