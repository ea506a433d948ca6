package com.ixrovio.live.liveroom.common.data.bean

/** An opened treasure chest, its fields as the server gives them; the room hands them whole to the chest's script dialog. */
class ChestData : HashMap<String, Any?>()
