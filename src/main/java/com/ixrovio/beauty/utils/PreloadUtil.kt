/*
 * Downloads the beauty asset zip with a PreloadTask and turns byte progress into a smoothed,
 * time-weighted value for the caller. download first resets the progress fields this object shares
 * and deletes any old zip, then runs the task. The task's callbacks either feed updateProgress or
 * call the success or failure callback.
 */
package com.ixrovio.beauty.utils

import com.ixrovio.lego.util.delayOnUiThread
import com.velvatra.preload.PreloadTask
import com.velvatra.util.log.LogUtil
import java.io.File
import kotlin.math.max
import kotlin.math.min

object PreloadUtil {
    // 原始进度
    // 用于和时间整合计算，做到更真实的进度
    private var rawProgress: Float = 0f
    private var displayProgress: Float = 0f

    fun download(
        zipUrl: String,
        startTime: Long,
        progress: ((Float) -> Unit)?,
        successCallback: () -> Unit,
        failedCallback: () -> Unit
    ) {
        rawProgress = 0f
        displayProgress = 0f
        val sdCardPath = AssetsUtil.sdCardAbsPath
        // 删除已存在的文件，重新下载
        val zipPath = AssetsUtil.zipFilePath
        val file = File(zipPath)
        if (file.exists()) {
            file.delete()
        }
        object : PreloadTask() {
            override fun getCacheDir(): String {
                return sdCardPath
            }

            override fun getFileName(): String {
                return "beauty_assets.zip"
            }

            override fun getUrl(): String {
                return zipUrl
            }

            fun d(): Boolean {
                return true
            }

            override fun onLoadError(e: Exception?) {
                super.onLoadError(e)
                LogUtil.e("PreloadUtil", "download 下载失败，准备再次下载 $zipUrl")

                // The failure callback runs only after a 3 s delay on the UI thread.
                delayOnUiThread(3_000) {
                    failedCallback()
                }
            }

            override fun onLoadSuccess(localPath: String?) {
                super.onLoadSuccess(localPath)
                successCallback()
            }

            override fun onLoadProgress(current: Long, total: Long) {
                super.onLoadProgress(current, total)
                val timeCost = System.currentTimeMillis() - startTime
                updateProgress(current, total, timeCost, progress)
            }
        }.run()
    }

    private fun updateProgress(current: Long, total: Long, timeCost: Long, function: ((Float) -> Unit)?) {
        // Adding 100 to total keeps raw progress below 1; for example, 450 of 900 bytes gives
        // 450/1000 = 0.45.
        val newProgress = current * 1.0f / (total + 100)
        val progressDiff = newProgress - rawProgress
        rawProgress = newProgress

        // Early on, the shown value runs ahead: under 3 s each raw gain counts five times, capped
        // at 0.6, and under 8 s it counts three times, capped at 0.9. After that, the gain is
        // scaled by the remaining display share over the remaining raw share. For example, display
        // 0.8, new raw 0.6 and gain 0.1 add 0.1 × 0.2 / 0.4 = 0.05.
        displayProgress = when {
            timeCost < 3_000 -> min(0.6f, displayProgress + progressDiff * 5)
            timeCost < 8_000 -> min(0.9f, displayProgress + progressDiff * 3)
            else -> displayProgress + (progressDiff * (1f - displayProgress) / (1f - rawProgress))
        }

        // The shown value never drops below raw progress and never exceeds 0.96.
        displayProgress = min(0.96f, max(displayProgress, rawProgress))
        function?.invoke(displayProgress)
    }
}
