/*
 * Owns a single VideoCoverTools, created in init, and passes cover work to it: attaching a
 * container view, starting playback from a URL, relaying stop, storing an index and reporting
 * whether it is playing. Each public method except getCoverTools first calls PatchDispatcher and
 * returns early when the result is supported; methods with a return value then hand back the
 * dispatcher's result. getDefaultCoverIndex reads its index from the VideoCoverTools companion,
 * not from the instance.
 */
package com.ixrovio.live.pages.api.viewmodel

import android.app.Application
import android.view.ViewGroup

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.pages.tools.VideoCoverTools
import com.ixrovio.lux.live.tools.CoverVideoInterface
import com.bx.repository.viewmodel.RxViewModel
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

open class HomeBaseViewModel(application: Application) : RxViewModel(application), CoverVideoInterface {
    /**
     * Nullable although init always sets it, so each forwarding call uses ?. and becomes a no-op
     * if it is ever null.
     */
    private var coverTools: VideoCoverTools? = null
    private var coverIndex: Int? = -1

    init {
        AppMethodBeat.i(59070)
        coverTools = VideoCoverTools()
        AppMethodBeat.o(59070)
    }

    fun getCoverTools(): VideoCoverTools? {
        return coverTools
    }

    open fun attachCover(group: ViewGroup?) {
        // A supported dispatch result replaces the whole body, so the cover view is not attached.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(group), this, false, 6183, 0).isSupported) {
            return
        }
        AppMethodBeat.i(59064)
        coverTools?.attachView(group)
        AppMethodBeat.o(59064)
    }

    open fun setCoverUrl(url: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(url), this, false, 6183, 1).isSupported) {
            return
        }
        AppMethodBeat.i(59065)
        coverTools?.startPlayer(url)
        AppMethodBeat.o(59065)
    }

    override fun stop(stopped: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(stopped), this, false, 6183, 2).isSupported) {
            return
        }
        AppMethodBeat.i(59066)
        coverTools?.stop(stopped)
        AppMethodBeat.o(59066)
    }

    open fun setCoverIndex(index: Int?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(index), this, false, 6183, 3).isSupported) {
            return
        }
        AppMethodBeat.i(59067)
        coverTools?.saveCachedIndex(index)
        AppMethodBeat.o(59067)
    }

    open fun hasCover() :Boolean{
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6183, 4)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(59068)
        // Reports false when there is no tools instance, so a missing cover counts as not playing.
        val res = coverTools?.isPlaying() ?: false
        AppMethodBeat.o(59068)
        return res
    }

    fun getDefaultCoverIndex(): Int?{
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6183, 5)
        if (result.isSupported) {
            return result.result as Int?
        }
        AppMethodBeat.i(59069)
        // Read through the companion, so the value does not depend on this instance's coverTools.
        val index = VideoCoverTools.Companion.getCachedIndex()
        AppMethodBeat.o(59069)
        return  index
    }
}
