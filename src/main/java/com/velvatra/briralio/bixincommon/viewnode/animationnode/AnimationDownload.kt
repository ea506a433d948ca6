/*
 * Builds MP4 file names and a video cache directory, and starts a video download unless the target
 * file already exists. The three methods share no state. downloadVideo joins filePath and fileName
 * with File.separator to look for the file, so a directory from getVideoCacheDir and a name from
 * toMp4FileName fit its arguments.
 */
package com.velvatra.briralio.bixincommon.viewnode.animationnode

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.doricdownload.downloader.DownloaderCallBack
import com.velvatra.android.doricdownload.downloader.DownloaderExecutor
import com.velvatra.android.doricdownload.downloader2.BaseDownloadTask
import com.velvatra.android.doricdownload.utils.FileUtils
import java.io.File

class AnimationDownload {

    /**
     * 工具方法： url 的最后一个 / 之后的字符串作为文件名，没有就是用时间戳，不以 .mp4 结尾则补上 .mp4
     */
    fun toMp4FileName(url: String): String {
        AppMethodBeat.i(36480)
        var fileName = url.substringAfterLast("/", System.currentTimeMillis().toString())
        if (!fileName.endsWith(".mp4")) {
            fileName = "$fileName.mp4"
        }
        AppMethodBeat.o(36480)
        return fileName
    }

    /**
     * Returns null when the context has no cache dir. The path is "<cacheDir>/briralio/NftVideos"
     * with no trailing separator.
     */
    fun getVideoCacheDir(context: Context): String? {
        AppMethodBeat.i(36481)
        var string: String? = null
        val path = context.cacheDir?.path
        if (path != null) {
            string = StringBuilder(path)
                    .append(File.separator)
                    .append("briralio")
                    .append(File.separator)
                    .append("NftVideos")
                    .toString()
        }
        AppMethodBeat.o(36481)
        return string
    }

    /**
     * 下载视频，已下载过则跳过
     */
    fun downloadVideo(
        url: String,
        filePath: String,
        fileName: String,
        downloaderCallBack: DownloaderCallBack
    ) {
        AppMethodBeat.i(36484)
        // If the file is already there, success runs at once on the caller's thread and receives
        // the directory, not the full file path. The early return ends the method beforehand with
        // the matching AppMethodBeat.o.
        if (FileUtils.isFileExists(File(filePath + File.separator + fileName))) {
            downloaderCallBack.success(filePath)
            AppMethodBeat.o(36484)
            return
        }
        val task = BaseDownloadTask(url, filePath, fileName, downloaderCallBack)
        DownloaderExecutor.getInstance().executeOnSingle(task)
        AppMethodBeat.o(36484)
    }

}
