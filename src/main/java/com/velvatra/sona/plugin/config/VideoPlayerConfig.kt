/*
 * Adds a private isSoftwareDecode flag, false by default, which nothing outside the class can
 * read.
 */
package com.velvatra.sona.plugin.config

class VideoPlayerConfig(private val isSoftwareDecode: Boolean = false) : PluginConfig()
