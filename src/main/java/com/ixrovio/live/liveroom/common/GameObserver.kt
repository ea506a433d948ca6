/*
 * Declares callbacks for the room's game messages, one method per message class; no method has a
 * default body, so an implementer must supply all four.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.im.msg.GameApplyCancelMessage
import com.ixrovio.baselive.im.msg.GameApplyMessage
import com.ixrovio.baselive.im.msg.GameEndMessage
import com.ixrovio.baselive.im.msg.GameStartMessage

/** Hears the room's game messages (apply, cancel, start, end). */
interface GameObserver {
    fun onGameApply(applyMessage: GameApplyMessage)
    fun onGameApplyCancel(applyCancelMessage: GameApplyCancelMessage)
    /**
     * The interface itself enforces no order between apply, cancel, start and end calls.
     */
    fun onGameStart(startMessage: GameStartMessage)
    fun onGameEnd(endMessage: GameEndMessage)
}
