package com.bx.im.repository.model

import com.bx.baseim.model.gift.BxGiftInfo
import java.io.Serializable

/**
 * The gifts of the user's backpack.
 */
class BxBackpackResult(var giftList: List<BxGiftInfo>? = null) : Serializable
