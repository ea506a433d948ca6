/*
 * Wraps one GameData in a mutable holder, with data class equality and copy.
 */
package com.ixrovio.live.liveroom.common.entity

import com.ixrovio.live.liveroom.common.data.bean.GameData

data class GamesList(var data: GameData)
