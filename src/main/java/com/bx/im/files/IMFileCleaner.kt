/*
 * Records downloaded files in the IM database with their save time and survival code, and after a
 * scheduled delay deletes the files whose survival period has passed. Both the insert and the
 * cleanup query run through postToMainThread, while scheduleCleanUp waits on a main-looper
 * Handler. Plain files are deleted directly, and directories are passed to FileUtils.deleteDir.
 */
package com.bx.im.files

import android.os.Handler
import android.os.Looper
import com.bx.core.utils.FileUtils
import com.bx.im.data.BxImDataBase
import com.bx.im.data.FileEntity
import com.bx.im.files.download.postToMainThread
import com.velvatra.util.log.LogUtil
import java.io.File

/**
 * IM文件清理器
 *
 */
object IMFileCleaner {

    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * 保存文件信息到数据库
     * @param fileBean 要保存的文件信息
     */
    fun insertFileInfo(fileBean: FileBean) {
        // The current time is stored as the update time, which is the point isFileExpired measures
        // age from.
        val fileEntity = FileEntity(
            fileBean.url,
            fileBean.getLocalPath(),
            System.currentTimeMillis(),
            fileBean.survivalTime
        )
        postToMainThread {
            BxImDataBase.getDatabase().iMFileDao.insert(fileEntity)
        }
    }

    /**
     * 安排一个定时任务，清理文件
     * @param delayMillis 延迟时间
     */
    fun scheduleCleanUp(delayMillis: Long) {
        handler.postDelayed({
            cleanUpExpiredFiles()
        }, delayMillis)
    }


    /**
     * 清理过期的文件
     */
    private fun cleanUpExpiredFiles() {
        postToMainThread {
            // If getAll returns null, nothing is deleted; otherwise only the expired entries are
            // kept.
            val allFiles = BxImDataBase.getDatabase().iMFileDao.getAll()
                ?.filter { isFileExpired(it.updateTime, it.survivalTime) }
            LogUtil.logWithTag("IMFileCleaner", "清理文件：已过期文件size=${allFiles?.size}")
            allFiles?.forEach {
                deleteFile(it.fullFilePath)
            }
        }
    }

    /**
     * 根据路径删除文件
     * @param filePath 要删除的文件的完整路径
     */
    fun deleteFile(filePath: String) {
        val file = File(filePath)
        // Missing paths are skipped, so records whose files are already gone cause no error.
        if (!file.exists()) return
        if (file.isFile) file.delete() else FileUtils.deleteDir(filePath, true)
    }

    /**
     * 判断文件是否已过期
     */
    private fun isFileExpired(updateTime: Long, survivalTime: Int): Boolean {
        // Code 0 means keep forever, and codes outside 1 to 3 never expire either. For example,
        // code 3 saved 25 hours ago is older than 86,400,000 ms, so it expires.
        if (survivalTime == 0) return false
        val currentTime = System.currentTimeMillis()
        return when (survivalTime) {
            1 -> currentTime - updateTime > 7 * 24 * 60 * 60 * 1000L // 超过了七天
            2 -> currentTime - updateTime > 30 * 24 * 60 * 60 * 1000L // 超过了30天
            3 -> currentTime - updateTime > 24 * 60 * 60 * 1000L // 超过了1天
            else -> false
        }
    }
}
