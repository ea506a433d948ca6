/*
 * Contract for a playable video item: its play URL and title.
 */
package com.ixrovio.lego.video

interface IVideoItemEntity {
    //视频的播放地址
    fun getVideoPlayUrl():String
    //视频的名字
    fun getVideoTitle(): String
}
