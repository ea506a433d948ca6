/*
 * A single-file PreloadTask whose URL is the path property and whose target folder is GiftCache's
 * special cache directory. On success it hands the loaded path to callback. Both lateinit
 * properties must be set before the task runs, because getUrl reads path and onLoadSuccess invokes
 * callback; an unset one throws UninitializedPropertyAccessException.
 */
package com.ixrovio.live.liveroom.common.cache

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.preload.PreloadTask

class PreloadTaskWithCallback : PreloadTask() {
    lateinit var path: String
    lateinit var callback: ((path: String) -> Unit)
    override fun getUrl(): String {
        return path
    }

    override fun getCacheDir(): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3022, 0)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(19932)
        val cachePath = GiftCache.getSpecialCachePath()
        AppMethodBeat.o(19932)
        return cachePath
    }

    override fun onLoadSuccess(path: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(path), this, false, 3022, 1).isSupported) {
            return
        }
        AppMethodBeat.i(19933)
        // The base class's success handling runs before the callback sees the path.
        super.onLoadSuccess(path)
        callback.invoke(path)
        AppMethodBeat.o(19933)
    }
}
