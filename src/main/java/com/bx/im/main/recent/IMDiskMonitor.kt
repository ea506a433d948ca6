/*
 * Logs disk capacity when free space at a given path is low, so storage problems can be traced per
 * user and app version. It reads block counts from StatFs, converts bytes to megabytes and logs
 * only at or below 150 MB free.
 */
package com.bx.im.main.recent

import android.os.Build
import android.os.Environment
import android.os.StatFs
import com.bx.baseim.util.IMSorakaLogger
import com.bx.repository.UserManager
import com.velvatra.util.base.AppUtil
import java.io.File

object IMDiskMonitor {

    /**
     * 获取磁盘相关的信息
     */
    @JvmStatic
    fun checkStorage(path: File?) {
        // A null or missing path, or unmounted external storage, leads to no check.
        path?.takeIf { it.exists() }?.let {
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val stat = StatFs(it.path)
                val blockCount = stat.blockCountLong
                val blockSize = stat.blockSizeLong
                val freeBlockCount = stat.availableBlocksLong
                val total = blockCount * blockSize
                val free = freeBlockCount * blockSize
                // On Samsung devices a megabyte is 1,048,576 bytes; elsewhere it is 1,000,000.
                val MB = if (isSamsungDevice()) 1024 * 1024 else 1000 * 1000
                // E.g. 120,000,000 free bytes on a non-Samsung device is 120 MB, so it is logged.
                if (free <= 150 * MB) {
                    val yppNo = UserManager.getInstance().yppNo
                    val versionName = AppUtil.getVersionName()
                    val totalMb = total * 1.0f / MB
                    val freeMb = free * 1.0f / MB
                    // Logs both the two-decimal MB values and the raw byte counts.
                    val logContent = "yppNo=${yppNo}, 总计:${String.format("%.2f", totalMb)}MB(${total}), 可用:${String.format("%.2f", freeMb)}MB(${free}), versionName=${versionName}"
                    IMSorakaLogger.let {
                        it.logEvent(it.diskMonitorLog, logContent)
                    }
                }
            }
        }
    }

    /**
     *
     * @return 判断是否是三星的手机
     */
    private fun isSamsungDevice(): Boolean {
        return "samsung".equals(Build.MANUFACTURER, true)
    }
}
