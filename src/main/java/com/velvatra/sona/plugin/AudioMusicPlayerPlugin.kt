/*
 * Declares the music player plugin by combining the IAudioMusicPlayer operations with the
 * SonaPlugin contract typed to AudioMusicPlayerConfig and AudioMusicPlayerObserver, and tags it
 * with PluginEnum.AUDIO_MUSIC_PLAYER.
 */
package com.velvatra.sona.plugin

import com.velvatra.sona.component.audio.IAudioMusicPlayer
import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.config.AudioMusicPlayerConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioMusicPlayerObserver

@SonaPluginAnnotation(PluginEnum.AUDIO_MUSIC_PLAYER)
interface AudioMusicPlayerPlugin : IAudioMusicPlayer,SonaPlugin<AudioMusicPlayerConfig, AudioMusicPlayerObserver>
