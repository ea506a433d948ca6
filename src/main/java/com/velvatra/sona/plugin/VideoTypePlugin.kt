package com.velvatra.sona.plugin

import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.config.VideoTypeConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.VideoTypeObserver

/**
 * Tells the room whether the user pushes video (anchor) or watches it (audience); the room builds
 * its video component by it.
 */
@SonaPluginAnnotation(PluginEnum.VIDEO_TYPE)
interface VideoTypePlugin : SonaPlugin<VideoTypeConfig, VideoTypeObserver>
