package com.bx.im.files.listener

/**
 * 消息转成文件后置处理接口
 */
interface OnFileListener {

    /**
     * 下载文件成功
     * @param url [kotlin.String] 文件url
     * @param filePath [kotlin.String] 文件路径
     */
    fun onFileDownloaded(url:String,filePath:String)

    /**
     * 转文件失败
     * @param url [kotlin.String] 文件url
     */
    fun onError(url:String)
}
