/*
 * Builds a new SeatInfoList around a fresh empty ArrayList on every call.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.barrier

import com.ixrovio.live.liveroom.common.entity.SeatInfoList

object MySeatInfoListInitializer : Function0<SeatInfoList> by { SeatInfoList(arrayListOf()) }
