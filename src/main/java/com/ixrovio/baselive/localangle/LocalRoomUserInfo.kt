/*
 * Extends LiveUserInfo with three optional, mutable fields (label list, chat bubbles and noble
 * barrage background), all defaulting to null.
 */
package com.ixrovio.baselive.localangle

import com.ixrovio.baselive.user.model.LiveUserInfo
import com.ixrovio.baselive.user.model.UserLabel

class LocalRoomUserInfo constructor(var labelList: List<UserLabel>? = null,
                                                  var chatBubbles: String? = null,
                                                  var nobleBarrageBg: String? = null) :
    LiveUserInfo()
