/*
 * Logs exceptions through the imported error logger under a fixed tag and runs a blocking block
 * once in an RxJava Observable on the io scheduler. Optionally, the result is moved to the main
 * thread.
 */
package com.velvatra.android.luxalbum.utils

import com.bx.soraka.Soraka
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object Utils {

    /**
     * 捕获异常日志
     */
    @JvmStatic
    fun logException(reason: String, content: String?) {
        Soraka.error("LuxAlbum", "LuxAlbumException", reason, content)
    }

    /**
     * 在工作线程中执行
     */
    fun <T> asyncTask(block: () -> T, callback: (T) -> Unit = {}, catchBlock: (Throwable) -> Unit = {}): Disposable? {
        // block runs on an io thread once subscribed, and its value reaches callback on that same
        // thread. Anything block throws is routed by create to catchBlock. Disposing the returned
        // handle drops a callback not yet delivered.
        return Observable.create<T> { it.onNext(block()) }
            .subscribeOn(Schedulers.io())
            .subscribe({ callback(it) }, { catchBlock(it) })
    }

    /**
     * 在工作线程中执行，结果回到主线程
     */
    fun <T> asyncToMainTask(block: () -> T, callback: (T) -> Unit, catchBlock: (Throwable) -> Unit = {}): Disposable? {
        // Same as asyncTask, but observeOn moves both callback and catchBlock onto the main
        // thread.
        return Observable.create<T> { it.onNext(block()) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback(it) }, { catchBlock(it) })
    }
}
