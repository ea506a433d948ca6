/*
 * Downloads an emoji zip as a preload task, using getUrl for the source and dirPath as the cache
 * directory. On success, a pooled job unpacks the zip into dirPath and reads emoji.json back as a
 * single string. listener.onSuccess is called from inside that pooled Runnable, while onError is
 * called directly from onLoadError. The listener is read only when those callbacks run, so it must
 * be set before loading finishes to receive them.
 */
package com.bx.im.vm

import com.bx.im.utils.ZipUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask
import com.velvatra.util.log.LogUtil
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

class NewEmojiTask(
    val dirPath: String,
    private val zipUrl: String,
) : PreloadTask() {

    companion object {
        init {
            AppMethodBeat.i(50495)
            AppMethodBeat.o(50495)
        }
    }

    var listener: NewEmojiDownloadListener? = null

    override fun getCacheDir(): String = dirPath

    override fun getUrl(): String = zipUrl

    override fun onLoadSuccess(path: String) {
        AppMethodBeat.i(50491)
        super.onLoadSuccess(path)
        LogUtil.info("EmoticonManager", "getNewEmoji onLoadSuccess onSuccess path= $path dirPath=$dirPath zipUrl=$zipUrl")
        val zipFile = File(path)
        // Extraction and reading run in the Runnable, so onLoadSuccess returns without waiting for
        // them. When emoji.json is missing, the listener receives a null config.
        PreloadService.getInstance().executeOnPool(Runnable {
            AppMethodBeat.i(50490)
            val srcDirFile = File(dirPath)
            ZipUtils.extractZip(zipFile, srcDirFile)
            val config = this.readEmojiJson(srcDirFile)
            listener?.onSuccess(config)
            AppMethodBeat.o(50490)
        })
        AppMethodBeat.o(50491)
    }

    override fun onLoadError(exception: Exception?) {
        AppMethodBeat.i(50493)
        super.onLoadError(exception)
        LogUtil.info("EmoticonManager", "new emoji download error ${exception?.message}")
        listener?.onError(exception)
        AppMethodBeat.o(50493)
    }

    /**
     * Lists the directory's files only for logging. Returns null when emoji.json is absent;
     * otherwise returns its lines joined with their line breaks dropped. On an IOException it logs
     * the error and returns whatever was read before it, possibly an empty string.
     */
    private fun readEmojiJson(dirFile: File): String? {
        AppMethodBeat.i(50492)
        //读取文件配置
        val stringBuffer = StringBuffer()
        dirFile.listFiles()?.forEach {
            stringBuffer.append(it.absolutePath)
            stringBuffer.append(" , ")
        }
        LogUtil.info("EmoticonManager", "readJsonConfig files $stringBuffer")

        val configFile = File(dirFile, "emoji.json")
        if (!configFile.exists()) {
            LogUtil.e("EmoticonManager", "配置不存在 " + dirFile.listFiles())
            AppMethodBeat.o(50492)
            return null
        }

        val configBuilder = StringBuilder()
        try {
            FileInputStream(configFile).use { fileInputStream ->
                InputStreamReader(fileInputStream).use { reader ->
                    BufferedReader(reader).use {
                        var line: String?
                        while (it.readLine().also { line = it } != null) {
                            configBuilder.append(line)
                        }
                    }
                }
            }
        } catch (e: IOException) {
            LogUtil.e("EmoticonManager", "读配置失败 ${e.message}")
            e.printStackTrace()
        }

        val configStr: String = configBuilder.toString()
        AppMethodBeat.o(50492)
        return configStr
    }

}
