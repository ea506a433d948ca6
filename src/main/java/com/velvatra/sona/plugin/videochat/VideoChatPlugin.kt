/*
 * Declares the video-chat plugin contract: joining and leaving a room, starting and stopping push
 * and pull streaming, switching the camera and the speaker, and listing the room's current
 * streams. Each action takes an optional PluginCallback. The log override sends every message to
 * the error log as the VIDEO_CHAT component type, an arrow and the message in literal braces.
 */
package com.velvatra.sona.plugin.videochat

import com.velvatra.sona.component.videochat.VideoChatStream
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.plugin.PluginCallback
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.config.VideoChatConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.VideoChatPluginObserver
import com.velvatra.sona.util.SonaLogger

/**
 * Tags this interface with PluginEnum.VIDEO_CHAT, and the SonaPlugin type arguments fix its config
 * and observer types.
 */
@SonaPluginAnnotation(PluginEnum.VIDEO_CHAT)
interface VideoChatPlugin : SonaPlugin<VideoChatConfig, VideoChatPluginObserver> {
    /**
     *  开始推流和拉流
     */
    fun start(callback: PluginCallback?)


    /**
     *  停止推流，拉流
     */
    fun stop(callback: PluginCallback?)

    /**
     * 设置是否打开摄像头
     */
    fun setCamera(open: Boolean, callback: PluginCallback?)

    /**
     * 设置扬声器/听筒播放
     */
    fun setSpeaker(toSpeaker: Boolean, callback: PluginCallback?)

    /**
     *  加入可视化room
     */
    fun join(roomId: String, video: Boolean, callback: PluginCallback?)

    /**
     *  离开可视化room
     */
    fun leave(callback: PluginCallback?)

    /**
     *  获取当前房间操作的流
     */
    fun getStreams(): List<VideoChatStream>?

    override fun log(log: String) = SonaLogger.logError("${ComponentType.VIDEO_CHAT}->{$log}")
}
