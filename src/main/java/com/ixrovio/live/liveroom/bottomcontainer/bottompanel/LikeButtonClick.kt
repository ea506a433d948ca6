/*
 * Unlike the other click classes here, implements View.OnClickListener so it can be set on a view,
 * reporting LIKE.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bottompanel

import android.view.View

internal class LikeButtonClick(val panelItemClick: BntPanelView.PanelItemClick?) : View.OnClickListener {
    /**
     * 点赞按钮
     */
    override fun onClick(v: View?) {
        panelItemClick?.onButtonClick(BntPanelView.ButtonType.LIKE)
    }
}
