/*
 * Callbacks for a file download task's start and its finish with a path.
 */
package com.bx.im.files.download

interface OnDownloadListener {
    fun onDownloadStart(task: IMFileTask)

    fun onDownloadFinish(task: IMFileTask, path: String?)

}
