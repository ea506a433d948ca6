/*
 * Sends blocks to the Android main thread through a lazily created main-Looper Handler.
 */
package com.velvatra.hermes.common.thread

import android.os.Handler
import android.os.Looper

object MainThread {

    val uiHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    fun isMainThread(): Boolean {
        return Looper.getMainLooper().thread == Thread.currentThread()
    }

    fun runOnMainThread(invoke : ()->Unit){
        if(isMainThread()){
            invoke()
        }else{
            postToMainThread(invoke)
        }
    }

    fun postToMainThread(invoke : ()->Unit){
        // Always queues, even when already on the main thread, so the block runs after the current
        // message.
        uiHandler.post {
            invoke()
        }
    }
}
