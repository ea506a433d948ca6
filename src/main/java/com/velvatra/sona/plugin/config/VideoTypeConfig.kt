/*
 * PluginConfig subclass with a public isAudience flag, false by default.
 */
package com.velvatra.sona.plugin.config

class VideoTypeConfig (val isAudience:Boolean = false) : PluginConfig()
