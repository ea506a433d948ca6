/*
 * Keeps one InputBoardDelegate per H5Context and routes the input-board calls to it. open creates
 * or reuses the delegate and shows the input. onActivityResult forwards results to it, and hide
 * releases it and drops the entry. The other calls only act on an entry that open has already
 * stored, and a null context makes every method do nothing.
 */
package com.velvatra.webcs.delegate

import android.content.Intent
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.module.H5InputBoardModule
import java.util.WeakHashMap

internal open class WebcsInputModule : H5InputBoardModule {
    @JvmField
    val contextMap = WeakHashMap<H5Context, InputBoardDelegate>()

    override fun dismiss() {
    }

    override fun setAlive(alive: Boolean) {
    }

    override fun setAccId(accId: String) = AppMethodBeat.i(28018).run { AppMethodBeat.o(28018) }

    override fun show(h5Context: H5Context?, resultCallback: (Boolean) -> Unit) {
        AppMethodBeat.i(28017)
        h5Context?.apply {
            val d = contextMap[h5Context]
            d?.hideInputPanel(resultCallback)
        }
        AppMethodBeat.o(28017)
    }

    override fun hide(h5Context: H5Context?) {
        AppMethodBeat.i(28013)
        h5Context?.apply {
            val d = contextMap[h5Context]
            d?.release()
            // The entry is removed after release, so a later open for the same context builds a
            // fresh delegate instead of reusing a released one.
            contextMap.remove(h5Context)
            // setAlive is empty here, but the class is open, so a subclass can react when the last
            // context goes.
            if (contextMap.size == 0) setAlive(false)
        }
        AppMethodBeat.o(28013)
    }

    override fun onActivityResult(h5Context: H5Context?, requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(28011)
        h5Context?.run {
            val delegate = contextMap[h5Context]
            delegate?.onActivityResult(requestCode, resultCode, data)
        }
        AppMethodBeat.o(28011)
    }

    override fun open(h5Context: H5Context?, text: String?, isPopup: Boolean, resultCallback: (Boolean) -> Unit, heightCallback: (String?) -> Unit, msgCallBack: (String?) -> Unit) {
        AppMethodBeat.i(28016)
        h5Context?.let {
            // Reusing the stored delegate means repeated opens on one page share a single
            // delegate.
            val delegate = contextMap[h5Context] ?: InputBoardDelegate(it.activity)
            contextMap[h5Context] = delegate
            delegate.showInput(text, isPopup, resultCallback, heightCallback, msgCallBack)
        }
        AppMethodBeat.o(28016)
    }
}
