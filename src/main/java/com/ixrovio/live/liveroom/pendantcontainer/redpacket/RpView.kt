package com.ixrovio.live.liveroom.pendantcontainer.redpacket

import com.ixrovio.live.liveroom.common.data.bean.RedPacketInfoBean

/**
 * A red packet's result view that the delayed red packet dialog inflates from its stub: the lucky
 * view (what the user got) or the lost view (too late). Written from its two implementations and
 * the dialog that binds them.
 */
interface RpView {
    fun bind(bean: RedPacketInfoBean)

    fun clear()

    /** Called before bind in landscape; the result views keep their one layout there. */
    fun applyLandscape() {}
}
