package com.velvatra.sona.plugin

import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.config.VideoConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.VideoPluginObserver

/**
 * Describe: 视频推流能力插件
 *
 */
@SonaPluginAnnotation(PluginEnum.VIDEO)
interface VideoPlugin : SonaPlugin<VideoConfig, VideoPluginObserver>
