/*
 * Supplies a fresh AdjustVolumePanel each time it is called as a no-argument function; invoke only
 * delegates to createPanel.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.micoperation.AdjustVolumePanel
import com.velvatra.avenger.base.PatchDispatcher

object AdjustVolumePanelFactory : () -> AdjustVolumePanel {
    override fun invoke(): AdjustVolumePanel {
        AppMethodBeat.i(57738);
        val panel = createPanel();
        AppMethodBeat.o(57738);
        return panel;
    }

    fun createPanel(): AdjustVolumePanel {
        // When the dispatcher reports the call as supported, its result, which must be an
        // AdjustVolumePanel, is returned instead of a new one.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5822, 0);
        if (result.isSupported) {
            return result.result as AdjustVolumePanel;
        }
        AppMethodBeat.i(57739);
        val api = AdjustVolumePanel();
        AppMethodBeat.o(57739);
        return api;
    }
}
