package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import java.io.Serializable

/**
 * The room's super combo settings as the enter config gives them: one entry for each combo type.
 */
class SuperComboConfigList : ArrayList<SuperComboConfig>(), Serializable
