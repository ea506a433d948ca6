package com.velvatra.android.h5container.preload.download

import com.velvatra.android.h5container.preload.data.OfflineItem

/**
 * Hears how the offline package of one page key downloads: progress, then success or failure.
 */
interface PreloadCallback {
    fun onSuccess(config: OfflineItem)

    fun onFail()

    fun onProgress(progress: Int, isMain: Boolean)
}
