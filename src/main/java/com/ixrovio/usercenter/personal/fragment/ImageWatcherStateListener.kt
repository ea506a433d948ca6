/*
 * Implements the image watcher's state callbacks as no-ops: each method only offers its arguments
 * to the patch dispatcher and, when that is not handled, brackets an empty body with a matching
 * pair of method-beat calls.
 */
package com.ixrovio.usercenter.personal.fragment

import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.perviewphoto.ImageWatcher

class ImageWatcherStateListener : ImageWatcher.OnStateChangedListener {

    /**
     * Receives position, fraction and state on each update, but nothing here reads them, so any
     * behavior comes only from the dispatch path.
     */
    override fun onStateChangeUpdate(imageWatcher: ImageWatcher?, imageView: ImageView?, position: Int, s: String?, fraction: Float, state: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(imageWatcher, imageView, position, s, fraction, state),
                        this, false, 990, 0).isSupported) {
            return
        }
        AppMethodBeat.i(51807)

        AppMethodBeat.o(51807)
    }

    override fun onStateChanged(imageWatcher: ImageWatcher?, position: Int, s: String?, actionTag: Int) {
        // It shares dispatch id 990 with onStateChangeUpdate and is told apart by the last argument, 1
        // instead of 0.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(imageWatcher, position, s, actionTag), this, false, 990, 1).isSupported) {
            return
        }
        AppMethodBeat.i(51809)

        AppMethodBeat.o(51809)
    }
}
