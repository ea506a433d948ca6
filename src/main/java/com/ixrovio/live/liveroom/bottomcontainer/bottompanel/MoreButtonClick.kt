/*
 * Turns a one-argument callback into a MORE click on panelItemClick, ignoring the argument; a null
 * listener does nothing.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bottompanel

internal class MoreButtonClick(val panelItemClick: BntPanelView.PanelItemClick?) : (Any?) -> Unit {
    override fun invoke(target: Any?) {
        panelItemClick?.onButtonClick(BntPanelView.ButtonType.MORE)
    }
}
