/*
 * Runs file uploads as Rx subscriptions, giving each a generated task id and keeping its
 * Disposable and callback in maps guarded by one lock until the task ends. uploadFile picks the
 * upload call by file type, subscribes, then registers the task. Successful results map to
 * onSuccess, other results to onProgress and errors to onError, and the success and error paths
 * first remove the task. cancelTask removes a task and reports onCancel only if it is still
 * registered.
 */
package com.velvatra.webcs.upload

import android.os.SystemClock
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.fileupload.YppUploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.util.base.MD5Util
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.io.File

class UploadManager {

    companion object {
    }

    private val tag = "UploadManager"
    val callbacks = LinkedHashMap<String, UploadCallback?>()
    val disposables = LinkedHashMap<String, Disposable>()
    val compositeDisposable = CompositeDisposable()
    val lock = Object()

    /**
     * Always returns true, even for an unknown or already finished id.
     */
    fun cancelTask(taskId: String): Boolean {
        AppMethodBeat.i(28544);
        removeTask(taskId, true)
        AppMethodBeat.o(28544);
        return true
    }

    fun clearAll() {
        AppMethodBeat.i(28558);
        compositeDisposable.clear()
        callbacks.clear()
        AppMethodBeat.o(28558);
    }

    private fun createTaskId(file: File): String {
        AppMethodBeat.i(28542);
        // Mixing path, size and elapsed time gives a fresh id per call; for example /sdcard/a.jpg
        // of 2048 bytes at 5000 ms hashes the string /sdcard/a.jpg20485000.
        val taskId = MD5Util.getMD5(file.absolutePath + file.length() + SystemClock.elapsedRealtime())
        AppMethodBeat.o(28542);
        return taskId
    }

    private fun removeTask(taskId: String, isCancel: Boolean = false) {
        AppMethodBeat.i(28548);
        synchronized(lock) {
            // Removing from the composite also disposes the subscription, which stops further
            // results for this id.
            disposables[taskId]?.let {
                compositeDisposable.remove(it)
                disposables.remove(taskId)
            }
            callbacks[taskId]?.let {
                // The completion and error paths pass false, so only an explicit cancel calls
                // onCancel.
                if (isCancel) {
                    it.onCancel(taskId)
                }
            }
            callbacks.remove(taskId)
        }
        AppMethodBeat.o(28548);
    }

    /**
     * 上传文件
     * fileType：1.图片文件 2.视频文件，其余不支持的类型抛出异常
     */
    fun uploadFile(file: File, fileType: Int, callback: UploadCallback?): String {
        AppMethodBeat.i(28537);
        val taskId = createTaskId(file)
        val fileUpload = when (fileType) {
            1 -> {
                YppUploadManager.uploadFileByBusinessFirstDefault("bxKefu", file.absolutePath)
            }
            2 -> {
                YppUploadManager.uploadFileDefault("bxKefu", file.absolutePath)
            }
            3 -> {
                YppUploadManager.uploadFileWithSuffixDefault("bxKefu", file.absolutePath, "." + file.extension)
            }
            else -> {
                AppMethodBeat.o(28537);
                // Unsupported types throw before anything is subscribed or registered.
                throw Throwable("暂不支持的消息类型")
            }
        }
        val disposable = fileUpload.subscribe(
            Consumer<UploadResult> {
                AppMethodBeat.i(28516);
                // A result that is not a success is treated as progress; percent is scaled and
                // truncated, so 0.425 becomes 42.
                if (it.isSuccess) {
                    // The task is removed before onSuccess, so cancelling it afterwards reports
                    // nothing; a null or empty URL is passed on as an empty string.
                    removeTask(taskId)
                    var remoteUrl = it.url
                    if (remoteUrl.isNullOrEmpty()) {
                        LogUtil.e(tag, "upload finish but url null")
                        remoteUrl = ""
                    }
                    callback?.onSuccess(taskId, remoteUrl)
                } else {
                    callback?.onProgress(taskId, (it.percent * 100).toInt())
                }
                AppMethodBeat.o(28516);
            },
            Consumer<Throwable> {
                AppMethodBeat.i(28527);
                removeTask(taskId)
                callback?.onError(taskId, it)
                AppMethodBeat.o(28527);
            }
        )
        // Registration uses the same lock as removeTask, so the maps and the composite are updated
        // together.
        synchronized(lock) {
            disposables[taskId] = disposable
            callbacks[taskId] = callback
            compositeDisposable.add(disposable)
        }
        AppMethodBeat.o(28537);
        return taskId
    }

}
