/*
 * Decorator base for download listeners: it forwards each start and finish callback to the wrapped
 * delegate, if there is one.
 */
package com.bx.im.files.download

abstract class OnDecorationListener(val delegate: OnDownloadListener?) : OnDownloadListener {
    override fun onDownloadStart(task: IMFileTask) {
        delegate?.onDownloadStart(task)
    }

    override fun onDownloadFinish(task: IMFileTask, path: String?) {
        delegate?.onDownloadFinish(task, path)
    }
}
