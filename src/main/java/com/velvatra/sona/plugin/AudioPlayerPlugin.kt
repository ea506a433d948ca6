/*
 * Joins the IAudioPlayer operations with the SonaPlugin contract, typed to AudioPlayerConfig and
 * AudioPlayerObserver and tagged PluginEnum.APLAYER through its annotation.
 */
package com.velvatra.sona.plugin

import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.config.AudioPlayerConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioPlayerObserver

@SonaPluginAnnotation(PluginEnum.APLAYER)
interface AudioPlayerPlugin : IAudioPlayer, SonaPlugin<AudioPlayerConfig, AudioPlayerObserver>
