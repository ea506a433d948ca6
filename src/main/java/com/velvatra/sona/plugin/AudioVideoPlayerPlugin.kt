package com.velvatra.sona.plugin

import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioVideoPlayerObserver

/**
 * Describe: 音视频混播能力插件。
 */
@SonaPluginAnnotation(PluginEnum.VPLAYER)
interface AudioVideoPlayerPlugin: SonaPlugin<AudioVideoPlayerConfig, AudioVideoPlayerObserver>
