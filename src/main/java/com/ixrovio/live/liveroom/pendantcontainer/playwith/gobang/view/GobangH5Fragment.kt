/*
 * H5HalfFragment subclass whose only change wraps the parent's onDestroyView between AppMethodBeat
 * markers.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.gobang.view

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5HalfFragment

class GobangH5Fragment : H5HalfFragment() {

    override fun onDestroyView() {
        AppMethodBeat.i(57633);
        super.onDestroyView()
        AppMethodBeat.o(57633);

    }
}
