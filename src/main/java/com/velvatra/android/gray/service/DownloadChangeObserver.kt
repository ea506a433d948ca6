/*
 * Turns content changes of one DownloadManager entry into percentage events on a PublishSubject.
 * Each onChange queries the entry by id, divides downloaded bytes by total bytes, rounds to a
 * whole percent and emits it. Once the value reaches exactly 100 the subject completes. The
 * observer fires only while registered as a content observer.
 */
package com.velvatra.android.gray.service

import android.app.DownloadManager
import android.database.ContentObserver
import android.os.Handler

import com.velvatra.environment.EnvironmentService

import io.reactivex.subjects.PublishSubject

import kotlin.math.roundToInt

/**
 * The subject is nullable; with null, progress is still computed but nothing is emitted.
 */
class DownloadChangeObserver(private val downloadId: Long, handler: Handler?, private var progress: PublishSubject<Int>?) : ContentObserver(handler) {
    private val maxProgress = 100
    override fun onChange(selfChange: Boolean) {
        val downloadManager = FileDownloadManager.obtainDownloadManager(EnvironmentService.getInstance().context)
        val query = DownloadManager.Query()
        query.setFilterById(downloadId)
        val cursor = downloadManager.query(query)
        if (cursor != null && cursor.moveToFirst()) {
            val sizeColumn = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
            val downLoadedColumn = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)

            val totalSize = cursor.getInt(sizeColumn)
            // Example: 512 of 2048 bytes gives 0.25 * 100 = 25, and 2047 of 2048 rounds to 100.
            val process = ((cursor.getInt(downLoadedColumn).toFloat() / totalSize.toFloat()) * 100.0f).roundToInt()

            progress?.onNext(process)
            // Only an exact 100 completes the subject, and a completed PublishSubject ignores any
            // later onNext.
            if (process == maxProgress) {
                progress?.onComplete()
                cursor.close()
            }
        }
        // Runs on every path, including when no row matches the id.
        cursor?.close()
    }
}
