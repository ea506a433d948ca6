/*
 * Works out where a downloaded file is stored inside the IM cache directory from its name and
 * extension. getLocalPath gives the extension-less base path for zip files and the full path for
 * other files. isCached counts a directory as cached only if it lists at least one entry, and
 * counts any other path if it exists.
 */
package com.bx.im.files

import com.bx.im.resource.helper.IMCacheDir
import java.io.File

class FileBean(val url: String, private val fileName: String, private val extension: String) {

    var survivalTime: Int = 0

    /**
     * Only mp4 and svga get their own subfolder; for example, fileName "a" with "mp4" gives
     * cacheDir/mp4/a.mp4.
     */
    val directory: String = when (extension) {
        "mp4" -> IMCacheDir.cacheDir + File.separator + "mp4"
        "svga" -> IMCacheDir.cacheDir + File.separator + "svga"
        else -> IMCacheDir.cacheDir
    }

    /**
     * 不带扩展名的本地路径
     */
    val baseFilePath: String = directory + File.separator + fileName

    val fullFilePath: String = "$baseFilePath.$extension"

    val fileNameWithExtension: String = "$fileName.$extension"

    fun isZip(): Boolean {
        return extension == "zip"
    }

    fun getLocalPath(): String {
        return if (!isZip()) {
            fullFilePath
        } else {
            baseFilePath
        }
    }

    fun isCached(): Boolean {
        val file = File(this.getLocalPath())
        return if (file.isDirectory) {
            file.listFiles()?.isNotEmpty() == true
        } else {
            file.exists()
        }
    }

    companion object
}
