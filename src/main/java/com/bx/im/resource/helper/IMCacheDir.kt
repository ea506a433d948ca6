/*
 * Resolves directories under the app's internal files dir for IM data. Each path is computed
 * lazily on first access and created if missing, so callers can write into it straight away.
 */
package com.bx.im.resource.helper

import com.velvatra.environment.EnvironmentService
import java.io.File

// Im文件夹下的缓存目录
internal object IMCacheDir {
    /**
     * 基础路径，只用来统一路径
     */
    private val fileDir by lazy {
        val filesDir = EnvironmentService.getInstance().context.filesDir.absolutePath
        val path = "$filesDir${File.separator}"
        mkdirsIfAbsent(path)
        path
    }

    /**
     * 通用缓存目录
     */
    val cacheDir by lazy {
        val cacheDir = "${fileDir}im_cache"
        mkdirsIfAbsent(cacheDir)
        cacheDir
    }

    /**
     * emoji 存放
     */
    val emojiCacheDir by lazy {
        val emojiCacheDir = "${fileDir}"
        mkdirsIfAbsent(emojiCacheDir)
        emojiCacheDir
    }

    /**
     * Only builds the path; it creates neither the file nor any subfolders of filePath.
     */
    fun getCachePath(filePath: String): String = File(cacheDir, filePath).absolutePath

    private fun mkdirsIfAbsent(dirPath: String): String = dirPath.also {
        val dir = File(dirPath)
        if (!dir.exists()) dir.mkdirs()
    }
}
