/*
 * Pairs a changeable visibility flag with a mutable list of HotWordState entries.
 */
package com.ixrovio.live.liveroom.common.entity

import com.ixrovio.live.liveroom.common.data.bean.HotWordState

data class HotWords(var visible: Boolean, val data: MutableList<HotWordState>)
