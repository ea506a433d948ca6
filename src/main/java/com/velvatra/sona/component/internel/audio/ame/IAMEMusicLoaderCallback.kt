package com.velvatra.sona.component.internel.audio.ame

/**
 * Preload events for one music ID and bitrate. PreloadCallback sends each SDK completion to
 * exactly one of onPreloadError or onPreloadComplete.
 */
internal interface IAMEMusicLoaderCallback {
    /**
     * 回调 : 开始预加载音乐
     *
     * @param musicId 音乐ID
     * @param bitrateDefinition 音质
     */
    fun onPreloadStart(musicId: String, bitrateDefinition: String)

    /**
     * 回调 : 加载音乐进度
     *
     * @param musicId 音乐ID
     * @param bitrateDefinition 音质
     * @param progress 加载进度
     */
    fun onPreloadProgress(musicId: String, bitrateDefinition: String, progress: Float)

    /**
     * 回调 : 加载音乐出错
     *
     * @param musicId 音乐ID
     * @param bitrateDefinition 音质
     * @param errorCode 错误码
     * @param errMsg 错误信息
     */
    fun onPreloadError(musicId: String, bitrateDefinition: String, errorCode: Int, errMsg: String?)

    /**
     * 回调 : 音乐加载完成
     *
     * @param musicId 音乐ID
     * @param bitrateDefinition 音质
     */
    fun onPreloadComplete(musicId: String, bitrateDefinition: String)
}
