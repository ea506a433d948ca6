/*
 * Declares callbacks for the strawberry game's messages, one method per message class. With no
 * default bodies, every implementer must define all five.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.im.msg.StrawberryApplyCancelMessage
import com.ixrovio.baselive.im.msg.StrawberryApplyMessage
import com.ixrovio.baselive.im.msg.StrawberryEndMessage
import com.ixrovio.baselive.im.msg.StrawberryPrepareMessage
import com.ixrovio.baselive.im.msg.StrawberryStartMessage

/** Hears the strawberry game's messages. */
interface StrawberryObserver {
    /**
     * Prepare has its own callback and message class, apart from start, so an implementer can
     * react to each of them.
     */
    fun onGamePrepare(prepareMessage: StrawberryPrepareMessage)
    fun onGameStart(startMessage: StrawberryStartMessage)
    fun onApply(applyMessage: StrawberryApplyMessage)
    fun onApplyCancel(applyCancelMessage: StrawberryApplyCancelMessage)
    fun onGameEnd(endMessage: StrawberryEndMessage)
}
