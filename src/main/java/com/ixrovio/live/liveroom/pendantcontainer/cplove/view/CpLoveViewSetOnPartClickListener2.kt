/*
 * Behaves the same as CpLoveViewSetOnPartClickListener1: on a click it passes the pendant's stored
 * info, if there is any, to the callback and then reports the click.
 */
package com.ixrovio.live.liveroom.pendantcontainer.cplove.view

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.CpLoveInfo
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class CpLoveViewSetOnPartClickListener2(private val cpLoveView: CpLoveView, private val listener: Function1<CpLoveInfo, Unit>) : View.OnClickListener {

    override fun onClick(v: View?) {
        AppMethodBeat.i(57410);
        cpLoveView.cpInfo?.let { listener(it) }
        AutoTrackerHelper.onViewClick(v)
        AppMethodBeat.o(57410);
    }
}
