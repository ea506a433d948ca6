package com.ixrovio.live.liveroom.gamecontainer.link.barrier.data

import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo

/**
 * 主播信息
 */
data class BarrierPKAnchorInfo(var anchor: LivePeopleInfo?,
                               var otherAnchor: LivePeopleInfo?)
