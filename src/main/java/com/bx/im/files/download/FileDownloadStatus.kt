/*
 * Keeps one download task's state as an integer that other code can read but change only through
 * the mark methods.
 */
package com.bx.im.files.download

/**
 * 文件下载状态
 *
 */
class FileDownloadStatus {
    companion object {
        private const val IDLE = 0           // 空闲
        private const val PENDING = 1        // 排队中
        private const val RUNNING = 2        // 下载中
        private const val RETRYING = 3       // 重试中
    }

    var status: Int = IDLE
        private set

    /**
     * 标记为下载中
     */
    fun markRunning() {
        status = RUNNING
    }

    /**
     * 判断当前任务是否正在下载
     */
    fun isInProgress(): Boolean {
        // Any state except idle counts as in progress, so a task stays busy from being queued
        // until it is marked idle again.
        return status == PENDING || status == RUNNING || status == RETRYING
    }

    /**
     * 标记为等待中
     */
    fun markPending() {
        status = PENDING
    }

    /**
     * 标记为空闲，当前未下载状态
     */
    fun markIdle() {
        status = IDLE
    }
}
