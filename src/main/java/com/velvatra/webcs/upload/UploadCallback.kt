/*
 * Receives the outcome of one upload task, each call carrying that task's id.
 */
package com.velvatra.webcs.upload

interface UploadCallback {

    fun onSuccess(taskId: String, remoteUrl: String)

    fun onError(taskId: String, throwable: Throwable?)

    fun onProgress(taskId: String, percent: Int)

    fun onCancel(taskId: String)

}
