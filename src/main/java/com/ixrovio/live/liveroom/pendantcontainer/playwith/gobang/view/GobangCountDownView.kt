/*
 * Frame layout that inflates the gobang countdown layout into itself and sets a condensed Din
 * typeface on its countDown text. Callers run the countdown through the public disposable, which
 * the view disposes and clears on detach, so a running countdown stops updating a removed view.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.gobang.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.disposables.Disposable

class GobangCountDownView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var role = 2

    var disposable: Disposable? = null

    init {
        AppMethodBeat.i(57627);
        // attachToRoot is true, so the inflated views become children of this FrameLayout and
        // requireViewById can find them.
        LayoutInflater.from(context).inflate(R.layout.live_layout_gobang_count_down, this, true)
        val countDown = requireViewById<TextView>(R.id.countDown)
        DinFontUtils.applyCondensedTypeface(countDown)
        AppMethodBeat.o(57627);
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 5795, 1).isSupported) return
        AppMethodBeat.i(57626);
        super.onDetachedFromWindow()
        disposable?.dispose()
        disposable = null
        AppMethodBeat.o(57626);

    }

}
